/*
 * Pairs an int result at tag 0 with a code string at tag 1. writeTo emits result unconditionally
 * and emits code only when it is not null. readFrom reads both tags as optional.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCGetAuthCodeResp extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, false);
        this.code = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        String code = this.code;
        if (code != null) {
            jceOutputStream.write(code, 1);
        }
    }

    public SCGetAuthCodeResp() {
        this.result = 0;
        this.code = "";
    }

    /**
     * The defaults are assigned and then replaced by the arguments, so a null code stays null and
     * is omitted on write.
     */
    public SCGetAuthCodeResp(int result, String code) {
        this.result = 0;
        this.code = "";
        this.result = result;
        this.code = code;
    }

    public int result;
    public String code;
}
