/*
 * Holds a response record with a ret code, an upload id and a list of PackInfo entries, and
 * converts it to and from a JCE tagged stream under tags 0 to 2.
 */
package Protocol.TMF;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SCFragmentInitResp extends JceStruct
{

    public SCFragmentInitResp()
    {
        ret = 0;
        uploadId = "";
        chunkInfo = null;
    }

    public JceStruct newInit()
    {
        return new SCFragmentInitResp();
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(ret != 0)
            jceoutputstream.write(ret, 0);
        if(uploadId != null)
            jceoutputstream.write(uploadId, 1);
        // Only a null list is left out; an empty list is still written.
        if(chunkInfo != null)
            jceoutputstream.write(chunkInfo, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, false);
        uploadId = jceinputstream.readString(1, false);
        // cacheChunkInfo holds one empty PackInfo as a sample so the reader decodes tag 2 as a
        // list of PackInfo.
        chunkInfo = (ArrayList<PackInfo>)jceinputstream.read(cacheChunkInfo, 2, false);
    }

    public int ret;
    public String uploadId;
    public ArrayList<PackInfo> chunkInfo;
    static ArrayList<PackInfo> cacheChunkInfo;

    static 
    {
        cacheChunkInfo = new ArrayList();
        PackInfo packinfo = new PackInfo();
        cacheChunkInfo.add(packinfo);
    }
}
