/*
 * Carries a response made of an int result at JCE tag 0 and a confDetail string at tag 1.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCResourceConfInfo extends JceStruct {

    public int result = 0;

    public String confDetail = "";

    public SCResourceConfInfo() {
    }

    public SCResourceConfInfo(int result, String confDetail) {
        this.result = result;
        this.confDetail = confDetail;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // An absent tag 0 leaves result at its current value because that value is passed in as
        // the fallback.
        this.result = jceInputStream.read(this.result, 0, false);
        this.confDetail = jceInputStream.readString(1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // result is always written; confDetail is written only when non-null, so a null value
        // sends just tag 0.
        jceOutputStream.write(this.result, 0);
        String confDetail = this.confDetail;
        if (confDetail != null) {
            jceOutputStream.write(confDetail, 1);
        }
    }
}
