/*
 * Holds a log name, a URL and an inner URL, encoded under JCE tags 0, 1 and 2.
 */
package Protocol.MLogReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * CSFileLogReport
 */
public final class CSFileLogReport extends JceStruct {
    public String logName = "";
    public String url = "";
    public String innerUrl = "";

    public CSFileLogReport() {
    }

    public CSFileLogReport(String logName, String url, String innerUrl) {
        this.logName = logName;
        this.url = url;
        this.innerUrl = innerUrl;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 and 1 are read as required, so decoding throws if either is missing, while tag 2
        // may be absent.
        this.logName = jceInputStream.readString(0, true);
        this.url = jceInputStream.readString(1, true);
        this.innerUrl = jceInputStream.readString(2, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // logName and url are written without a null check, matching their required reads;
        // innerUrl is skipped when null.
        jceOutputStream.write(this.logName, 0);
        jceOutputStream.write(this.url, 1);
        String innerUrl = this.innerUrl;
        if (innerUrl != null) {
            jceOutputStream.write(innerUrl, 2);
        }
    }
}
