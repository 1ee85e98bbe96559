/*
 * Holds a request record and converts it to and from a JCE tagged stream, writing each field under
 * a fixed tag from 0 to 6. writeTo and readFrom must pair each field with the same tag, so any tag
 * change has to be made in both. newInit supplies an empty instance for the library to fill
 * through readFrom.
 */
package Protocol.TMF;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CSFragmentFinishReq extends JceStruct
{

    public CSFragmentFinishReq()
    {
        businessId = "";
        name = "";
        length = 0L;
        md5 = "";
        chunkNum = 0;
        uploadId = "";
        params = null;
    }

    public JceStruct newInit()
    {
        return new CSFragmentFinishReq();
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(businessId != null)
            jceoutputstream.write(businessId, 0);
        if(name != null)
            jceoutputstream.write(name, 1);
        // Null strings, zero numbers and a null map are omitted, so a reader sees them as absent
        // tags.
        if(length != 0L)
            jceoutputstream.write(length, 2);
        if(md5 != null)
            jceoutputstream.write(md5, 3);
        if(chunkNum != 0)
            jceoutputstream.write(chunkNum, 4);
        if(uploadId != null)
            jceoutputstream.write(uploadId, 5);
        if(params != null)
            jceoutputstream.write(params, 6);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        businessId = jceinputstream.readString(0, false);
        name = jceinputstream.readString(1, false);
        length = jceinputstream.read(length, 2, false);
        md5 = jceinputstream.readString(3, false);
        chunkNum = jceinputstream.read(chunkNum, 4, false);
        uploadId = jceinputstream.readString(5, false);
        // cacheParams is passed as a sample of the map's String key and String value types so the
        // reader knows how to decode tag 6.
        params = (Map<String, String>)jceinputstream.read(cacheParams, 6, false);
    }

    public String businessId;
    public String name;
    public long length;
    public String md5;
    public int chunkNum;
    public String uploadId;
    public Map<String, String> params;
    static Map<String, String> cacheParams;

    static 
    {
        cacheParams = new HashMap();
        cacheParams.put("", "");
    }
}
