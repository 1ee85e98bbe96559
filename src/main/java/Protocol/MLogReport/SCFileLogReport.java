/*
 * Carries one int ret under JCE tag 0, which is written unconditionally.
 */
package Protocol.MLogReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * SCFileLogReport
 */
public final class SCFileLogReport extends JceStruct {
    public int ret = 0;

    public SCFileLogReport() {
    }

    public SCFileLogReport(int ret) {
        this.ret = ret;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The current ret, 0 by default, is the fallback when tag 0 is absent.
        this.ret = jceInputStream.read(this.ret, 0, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
    }
}
