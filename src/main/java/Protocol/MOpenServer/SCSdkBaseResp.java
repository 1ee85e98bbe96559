/*
 * Carries an int result at tag 0 and a msg string at tag 1, the same two tags GetMnpTemplateResp
 * starts with. writeTo omits msg when it is null.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCSdkBaseResp extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, false);
        this.msg = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        String msg = this.msg;
        if (msg != null) {
            jceOutputStream.write(msg, 1);
        }
    }

    public SCSdkBaseResp() {
        this.result = 0;
        this.msg = "";
    }

    /**
     * A null msg passed here overrides the empty-string default.
     */
    public SCSdkBaseResp(int result, String msg) {
        this.result = 0;
        this.msg = "";
        this.result = result;
        this.msg = msg;
    }

    public int result;
    public String msg;
}
