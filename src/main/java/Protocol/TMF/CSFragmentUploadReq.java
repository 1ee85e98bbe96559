/*
 * Holds a request record carrying a byte array with its strings, length and chunk index, and
 * converts it to and from a JCE tagged stream under tags 0 to 6, writing and reading each field
 * under the same tag.
 */
package Protocol.TMF;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSFragmentUploadReq extends JceStruct
{

    public CSFragmentUploadReq()
    {
        businessId = "";
        name = "";
        length = 0L;
        md5 = "";
        uploadId = "";
        chunkIndex = 0;
        data = null;
    }

    public JceStruct newInit()
    {
        return new CSFragmentUploadReq();
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(businessId != null)
            jceoutputstream.write(businessId, 0);
        if(name != null)
            jceoutputstream.write(name, 1);
        if(length != 0L)
            jceoutputstream.write(length, 2);
        if(md5 != null)
            jceoutputstream.write(md5, 3);
        if(uploadId != null)
            jceoutputstream.write(uploadId, 4);
        // A chunkIndex of 0 is not written, so index 0 and an absent tag look alike on the wire;
        // readFrom then falls back to the current value.
        if(chunkIndex != 0)
            jceoutputstream.write(chunkIndex, 5);
        if(data != null)
            jceoutputstream.write(data, 6);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        businessId = jceinputstream.readString(0, false);
        name = jceinputstream.readString(1, false);
        length = jceinputstream.read(length, 2, false);
        md5 = jceinputstream.readString(3, false);
        uploadId = jceinputstream.readString(4, false);
        chunkIndex = jceinputstream.read(chunkIndex, 5, false);
        // cacheData is a one-byte sample that tells the reader to decode tag 6 as a byte array.
        data = jceinputstream.read(cacheData, 6, false);
    }

    public String businessId;
    public String name;
    public long length;
    public String md5;
    public String uploadId;
    public int chunkIndex;
    public byte data[];
    static byte cacheData[];

    static 
    {
        cacheData = new byte[1];
        cacheData[0] = 0;
    }
}
