/*
 * One subscription entry that mixes strings and ints across tags 0 to 5: tmplId, tmplName, int
 * status, messageDemo, int alwaysAccept and tmplType. The two ints are written unconditionally and
 * the four strings are skipped when null, so tags 2 and 4 appear in every encoding.
 * CSCreateSubscribeReq and GetSubscribeListResp both decode lists of this type through a default
 * SubscribeItem sample, so changing a tag here changes both messages.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SubscribeItem extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.tmplId = jceInputStream.readString(0, false);
        this.tmplName = jceInputStream.readString(1, false);
        // Tag 2 carries an int here, while MnpTemplate uses tag 2 for a string status.
        this.status = jceInputStream.read(this.status, 2, false);
        this.messageDemo = jceInputStream.readString(3, false);
        this.alwaysAccept = jceInputStream.read(this.alwaysAccept, 4, false);
        this.tmplType = jceInputStream.readString(5, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String tmplId = this.tmplId;
        if (tmplId != null) {
            jceOutputStream.write(tmplId, 0);
        }
        String tmplName = this.tmplName;
        if (tmplName != null) {
            jceOutputStream.write(tmplName, 1);
        }
        jceOutputStream.write(this.status, 2);
        String messageDemo = this.messageDemo;
        if (messageDemo != null) {
            jceOutputStream.write(messageDemo, 3);
        }
        // alwaysAccept defaults to 0 and is encoded even then.
        jceOutputStream.write(this.alwaysAccept, 4);
        String tmplType = this.tmplType;
        if (tmplType != null) {
            jceOutputStream.write(tmplType, 5);
        }
    }

    public SubscribeItem() {
        this.tmplId = "";
        this.tmplName = "";
        this.status = 0;
        this.messageDemo = "";
        this.alwaysAccept = 0;
        this.tmplType = "";
    }

    /**
     * Each argument replaces the default just set, so null strings passed here are later omitted
     * on write.
     */
    public SubscribeItem(String tmplId, String tmplName, int status, String messageDemo, int alwaysAccept, String tmplType) {
        this.tmplId = "";
        this.tmplName = "";
        this.status = 0;
        this.messageDemo = "";
        this.alwaysAccept = 0;
        this.tmplType = "";
        this.tmplId = tmplId;
        this.tmplName = tmplName;
        this.status = status;
        this.messageDemo = messageDemo;
        this.alwaysAccept = alwaysAccept;
        this.tmplType = tmplType;
    }

    public String tmplId;
    public String tmplName;
    public int status;
    public String messageDemo;
    public int alwaysAccept;
    public String tmplType;
}
