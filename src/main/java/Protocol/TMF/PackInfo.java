/*
 * Holds an offset, a size and a part index, and converts them to and from a JCE tagged stream
 * under tags 0, 1 and 2.
 */
package Protocol.TMF;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PackInfo extends JceStruct
{

    public PackInfo()
    {
        offset = 0L;
        size = 0L;
        partIndex = 0;
    }

    public JceStruct newInit()
    {
        return new PackInfo();
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Zero values are omitted; readFrom passes each current value as the fallback, so they
        // read back as 0 on a fresh instance.
        if(offset != 0L)
            jceoutputstream.write(offset, 0);
        if(size != 0L)
            jceoutputstream.write(size, 1);
        if(partIndex != 0)
            jceoutputstream.write(partIndex, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        offset = jceinputstream.read(offset, 0, false);
        size = jceinputstream.read(size, 1, false);
        partIndex = jceinputstream.read(partIndex, 2, false);
    }

    public long offset;
    public long size;
    public int partIndex;
}
