/*
 * Holds a request of three identifier strings, a list of strings and a lang string, mapped to JCE
 * tags 0 through 4. readFrom and writeTo must use the same tag for each field, because decoding
 * matches values by tag and not by position. writeTo skips any field that is null, so the peer
 * sees that field as absent. The static block builds cache_tmplList once, and readFrom uses it
 * only as the element-type sample for decoding tag 3.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSGetMnpTmplReq extends JceStruct {

    public static ArrayList<String> cache_tmplList;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.appId = jceInputStream.readString(0, false);
        this.miniAppId = jceInputStream.readString(1, false);
        this.accountId = jceInputStream.readString(2, false);
        // Tag 3 is decoded against cache_tmplList, which holds one String sample. The cast is
        // unchecked, so the element type comes only from that sample.
        this.tmplList = (ArrayList<String>) jceInputStream.read(cache_tmplList, 3, false);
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
        ArrayList<String> tmplList = this.tmplList;
        if (tmplList != null) {
            jceOutputStream.write(tmplList, 3);
        }
        String lang = this.lang;
        if (lang != null) {
            jceOutputStream.write(lang, 4);
        }
    }

    public CSGetMnpTmplReq() {
        this.appId = "";
        this.miniAppId = "";
        this.accountId = "";
        this.tmplList = null;
        this.lang = "";
    }

    /**
     * Each argument overwrites the default set just before it. A null argument therefore leaves
     * its field null, and writeTo then omits that tag.
     */
    public CSGetMnpTmplReq(String appId, String miniAppId, String accountId, ArrayList<String> tmplList, String lang) {
        this.appId = "";
        this.miniAppId = "";
        this.accountId = "";
        this.tmplList = null;
        this.lang = "";
        this.appId = appId;
        this.miniAppId = miniAppId;
        this.accountId = accountId;
        this.tmplList = tmplList;
        this.lang = lang;
    }

    public String appId;
    public String miniAppId;
    public String accountId;
    public ArrayList<String> tmplList;
    public String lang;

    static {
        cache_tmplList = new ArrayList<>();
        cache_tmplList.add("");
    }
}
