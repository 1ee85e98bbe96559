/*
 * Holds only a ret code and converts it to and from a JCE tagged stream under tag 0.
 */
package Protocol.TMF;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCFragmentUploadResp extends JceStruct
{

    public SCFragmentUploadResp()
    {
        ret = 0;
    }

    public JceStruct newInit()
    {
        return new SCFragmentUploadResp();
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A ret of 0 is not written, so the stream then carries no fields at all.
        if(ret != 0)
            jceoutputstream.write(ret, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, false);
    }

    public int ret;
}
