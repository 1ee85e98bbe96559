/*
 * Holds a four-field request record and converts it to and from a JCE tagged stream under tags 0
 * to 3, with writeTo and readFrom using the same tag for each field.
 */
package Protocol.TMF;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSFragmentInitReq extends JceStruct
{

    public CSFragmentInitReq()
    {
        businessId = "";
        name = "";
        length = 0L;
        md5 = "";
    }

    public JceStruct newInit()
    {
        return new CSFragmentInitReq();
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(businessId != null)
            jceoutputstream.write(businessId, 0);
        if(name != null)
            jceoutputstream.write(name, 1);
        // A zero length is not written; readFrom passes the current length as the fallback, so a
        // fresh instance reads a missing tag 2 as 0.
        if(length != 0L)
            jceoutputstream.write(length, 2);
        if(md5 != null)
            jceoutputstream.write(md5, 3);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        businessId = jceinputstream.readString(0, false);
        name = jceinputstream.readString(1, false);
        length = jceinputstream.read(length, 2, false);
        md5 = jceinputstream.readString(3, false);
    }

    public String businessId;
    public String name;
    public long length;
    public String md5;
}
