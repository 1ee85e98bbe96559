/*
 * Holds five strings, fbId, mnpId, hostAppId, deviceInfo and logUrl, and encodes them under JCE
 * tags 0 to 4 in field order.
 */
package Protocol.MFeedback;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSCommitLogFile extends JceStruct {
    public String fbId = "";
    public String mnpId = "";
    public String hostAppId = "";
    public String deviceInfo = "";
    public String logUrl = "";

    public CSCommitLogFile() {

    }

    public CSCommitLogFile(String fbId, String mnpId, String hostAppId, String deviceInfo, String logUrl) {
        this.fbId = fbId;
        this.mnpId = mnpId;
        this.hostAppId = hostAppId;
        this.deviceInfo = deviceInfo;
        this.logUrl = logUrl;
    }

    /**
     * Every tag is read as optional, so a message that carries only some of the five fields still
     * decodes without an exception.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.fbId = jceInputStream.readString(0, false);
        this.mnpId = jceInputStream.readString(1, false);
        this.hostAppId = jceInputStream.readString(2, false);
        this.deviceInfo = jceInputStream.readString(3, false);
        this.logUrl = jceInputStream.readString(4, false);
    }

    /**
     * Each string is written only when non-null. Because all reads are optional, a null field
     * comes back as a missing tag instead of causing a failure.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        String fbId = this.fbId;
        if (fbId != null) {
            jceOutputStream.write(fbId, 0);
        }
        String mnpId = this.mnpId;
        if (mnpId != null) {
            jceOutputStream.write(mnpId, 1);
        }
        String hostAppId = this.hostAppId;
        if (hostAppId != null) {
            jceOutputStream.write(hostAppId, 2);
        }
        String deviceInfo = this.deviceInfo;
        if (deviceInfo != null) {
            jceOutputStream.write(deviceInfo, 3);
        }
        String logUrl = this.logUrl;
        if (logUrl != null) {
            jceOutputStream.write(logUrl, 4);
        }
    }
}
