/*
 * Wraps a single int ver as a request, read from and written to JCE tag 0.
 */
package Protocol.TCMPPServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSReqResourceConf extends JceStruct {

    public int ver = 0;

    public CSReqResourceConf() {
    }

    public CSReqResourceConf(int ver) {
        this.ver = ver;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // ver is passed in as the fallback, so an absent tag 0 leaves it unchanged.
        this.ver = jceInputStream.read(this.ver, 0, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ver, 0);
    }
}
