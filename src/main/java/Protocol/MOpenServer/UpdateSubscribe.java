/*
 * Pairs a tmplId string at tag 0 with an int status at tag 1, and serves as the element type of
 * CSUpdateSubscribeReq's list. writeTo skips a null tmplId but writes status unconditionally, and
 * status defaults to 0.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UpdateSubscribe extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.tmplId = jceInputStream.readString(0, false);
        // Passing the current status selects the int overload of read. Tag 1 is optional.
        this.status = jceInputStream.read(this.status, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String tmplId = this.tmplId;
        if (tmplId != null) {
            jceOutputStream.write(tmplId, 0);
        }
        jceOutputStream.write(this.status, 1);
    }

    public UpdateSubscribe() {
        this.tmplId = "";
        this.status = 0;
    }

    public UpdateSubscribe(String tmplId, int status) {
        this.tmplId = "";
        this.status = 0;
        this.tmplId = tmplId;
        this.status = status;
    }

    public String tmplId;
    public int status;
}
