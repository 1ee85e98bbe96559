/*
 * Builds a request from three string identifiers and a list of SubscribeItem entries, and encodes
 * and decodes it as tagged fields through the JCE stream classes. writeTo emits tags 0 to 3 in
 * ascending order and readFrom reads the same tags back, so the tag numbers are the contract with
 * the peer and must match in both methods. A null field is left out of the output. The static
 * cache_tmplIds list is filled once at class load and gives the reader the element type for tag 3.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSCreateSubscribeReq extends JceStruct {

    public static ArrayList<SubscribeItem> cache_tmplIds;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.appId = jceInputStream.readString(0, false);
        this.miniAppId = jceInputStream.readString(1, false);
        this.accountId = jceInputStream.readString(2, false);
        // The one-element sample list tells the stream to decode tag 3 as SubscribeItem elements,
        // and the cast to ArrayList<SubscribeItem> is unchecked. The false flag marks the tag as
        // optional.
        this.tmplIds = (ArrayList<SubscribeItem>) jceInputStream.read(cache_tmplIds, 3, false);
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
        ArrayList<SubscribeItem> tmplIds = this.tmplIds;
        if (tmplIds != null) {
            jceOutputStream.write(tmplIds, 3);
        }
    }

    public CSCreateSubscribeReq() {
        this.appId = "";
        this.miniAppId = "";
        this.accountId = "";
        // tmplIds starts null, so a default instance encodes no tag 3.
        this.tmplIds = null;
    }

    public CSCreateSubscribeReq(String appId, String miniAppId, String accountId, ArrayList<SubscribeItem> tmplIds) {
        this.appId = "";
        this.miniAppId = "";
        this.accountId = "";
        this.tmplIds = null;
        this.appId = appId;
        this.miniAppId = miniAppId;
        this.accountId = accountId;
        this.tmplIds = tmplIds;
    }

    public String appId;
    public String miniAppId;
    public String accountId;
    public ArrayList<SubscribeItem> tmplIds;

    static {
        cache_tmplIds = new ArrayList<>();
        // A single default SubscribeItem is enough, because the reader uses it only as a type
        // sample.
        cache_tmplIds.add(new SubscribeItem());
    }
}
