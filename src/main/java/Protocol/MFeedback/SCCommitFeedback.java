/*
 * Wraps one int result, sent under JCE tag 0, which defaults to 0.
 */
package Protocol.MFeedback;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCCommitFeedback extends JceStruct {
    public int result = 0;

    public SCCommitFeedback() {

    }

    public SCCommitFeedback(int result) {
        this.result = result;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The field's current value is used as the fallback when tag 0 is absent.
        this.result = jceInputStream.read(this.result, 0, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
    }
}
