/*
 * A response made of an int result at tag 0 and two strings, code at tag 1 and preValue at tag 2.
 * result is written unconditionally. The two strings are written only when they are not null, and
 * both default to empty strings, so a default instance encodes all three tags.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetTempCodeResp extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The current result is passed in to pick the int overload of read. Tag 0 is optional,
        // like the other tags.
        this.result = jceInputStream.read(this.result, 0, false);
        this.code = jceInputStream.readString(1, false);
        this.preValue = jceInputStream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        String code = this.code;
        if (code != null) {
            jceOutputStream.write(code, 1);
        }
        String preValue = this.preValue;
        if (preValue != null) {
            jceOutputStream.write(preValue, 2);
        }
    }

    public GetTempCodeResp() {
        this.result = 0;
        this.code = "";
        this.preValue = "";
    }

    public GetTempCodeResp(int result, String code, String preValue) {
        this.result = 0;
        this.code = "";
        this.preValue = "";
        this.result = result;
        this.code = code;
        this.preValue = preValue;
    }

    public int result;
    public String code;
    public String preValue;
}
