/*
 * A single-field response whose only content is an int result at tag 0. It is written
 * unconditionally and read back as an optional tag.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkCheckSessionKeyResp extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
    }

    public SdkCheckSessionKeyResp() {
        this.result = 0;
    }

    /**
     * result starts at 0 and is then replaced by the argument.
     */
    public SdkCheckSessionKeyResp(int result) {
        this.result = 0;
        this.result = result;
    }

    public int result;
}
