/*
 * Holds a response record of a ret code, two strings and a byte array, and converts it to and from
 * a JCE tagged stream under tags 0 to 3.
 */
package Protocol.TMF;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCFragmentFinishResp extends JceStruct
{

    public SCFragmentFinishResp()
    {
        ret = 0;
        fileId = "";
        url = "";
        result = null;
    }

    public JceStruct newInit()
    {
        return new SCFragmentFinishResp();
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A ret of 0 is not written and reads back as 0 on a fresh instance, since readFrom uses
        // the current value as the fallback.
        if(ret != 0)
            jceoutputstream.write(ret, 0);
        if(fileId != null)
            jceoutputstream.write(fileId, 1);
        if(url != null)
            jceoutputstream.write(url, 2);
        if(result != null)
            jceoutputstream.write(result, 3);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, false);
        fileId = jceinputstream.readString(1, false);
        url = jceinputstream.readString(2, false);
        // cacheResult is a one-byte sample marking tag 3 as a byte array.
        result = jceinputstream.read(cacheResult, 3, false);
    }

    public int ret;
    public String fileId;
    public String url;
    public byte result[];
    static byte cacheResult[];

    static 
    {
        cacheResult = new byte[1];
        cacheResult[0] = 0;
    }
}
