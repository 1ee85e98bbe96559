/*
 * Encodes a request of five strings, appId, miniAppId, accountId, ticketCode and lang, at JCE tags
 * 0 to 4. readFrom fills every field from the stream, and writeTo emits only the fields that are
 * not null, in ascending tag order. Tag 3 here is a plain string, while CSGetMnpTmplReq uses tag 3
 * for a list of strings.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSSdkBaseReq extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The false argument on every read marks the field as optional, so a message that lacks
        // any of these tags does not make readFrom fail.
        this.appId = jceInputStream.readString(0, false);
        this.miniAppId = jceInputStream.readString(1, false);
        this.accountId = jceInputStream.readString(2, false);
        this.ticketCode = jceInputStream.readString(3, false);
        this.lang = jceInputStream.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String appId = this.appId;
        if (appId != null) {
            jceOutputStream.write(appId, 0);
        }
        String miniAppId = this.miniAppId;
        if (miniAppId != null) {
            jceOutputStream.write(miniAppId, 1);
        }
        String accountId = this.accountId;
        if (accountId != null) {
            jceOutputStream.write(accountId, 2);
        }
        String ticketCode = this.ticketCode;
        if (ticketCode != null) {
            jceOutputStream.write(ticketCode, 3);
        }
        String lang = this.lang;
        if (lang != null) {
            jceOutputStream.write(lang, 4);
        }
    }

    /**
     * The defaults are empty strings, not null, so a default instance writes all five tags.
     */
    public CSSdkBaseReq() {
        this.appId = "";
        this.miniAppId = "";
        this.accountId = "";
        this.ticketCode = "";
        this.lang = "";
    }

    /**
     * The defaults are assigned first and then replaced by the arguments, so a null argument ends
     * up as null and is skipped on write.
     */
    public CSSdkBaseReq(String appId, String miniAppId, String accountId, String ticketCode, String lang) {
        this.appId = "";
        this.miniAppId = "";
        this.accountId = "";
        this.ticketCode = "";
        this.lang = "";
        this.appId = appId;
        this.miniAppId = miniAppId;
        this.accountId = accountId;
        this.ticketCode = ticketCode;
        this.lang = lang;
    }

    public String appId;
    public String miniAppId;
    public String accountId;
    public String ticketCode;
    public String lang;
}
