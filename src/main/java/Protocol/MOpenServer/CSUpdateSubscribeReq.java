/*
 * Carries three identifier strings, an int acceptNotification at tag 3, and a list of
 * UpdateSubscribe entries at tag 4. acceptNotification is a primitive, so writeTo writes tag 3
 * unconditionally, even when it is 0. The strings and the list are written only when they are not
 * null. cache_tmplList is filled once with a default UpdateSubscribe and gives readFrom the
 * element type for tag 4.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSUpdateSubscribeReq extends JceStruct {

    public static ArrayList<UpdateSubscribe> cache_tmplList;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.appId = jceInputStream.readString(0, false);
        this.miniAppId = jceInputStream.readString(1, false);
        this.accountId = jceInputStream.readString(2, false);
        // Passing the current acceptNotification selects the int overload of read. With the
        // no-argument constructor that value is 0.
        this.acceptNotification = jceInputStream.read(this.acceptNotification, 3, false);
        this.tmplList = (ArrayList<UpdateSubscribe>) jceInputStream.read(cache_tmplList, 4, false);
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
        // A primitive cannot be null, so there is no check here. A default instance still encodes
        // tag 3 as 0.
        jceOutputStream.write(this.acceptNotification, 3);
        ArrayList<UpdateSubscribe> tmplList = this.tmplList;
        if (tmplList != null) {
            jceOutputStream.write(tmplList, 4);
        }
    }

    public CSUpdateSubscribeReq() {
        this.appId = "";
        this.miniAppId = "";
        this.accountId = "";
        this.acceptNotification = 0;
        this.tmplList = null;
    }

    public CSUpdateSubscribeReq(String appId, String miniAppId, String accountId, int acceptNotification, ArrayList<UpdateSubscribe> tmplList) {
        this.appId = "";
        this.miniAppId = "";
        this.accountId = "";
        this.acceptNotification = 0;
        this.tmplList = null;
        this.appId = appId;
        this.miniAppId = miniAppId;
        this.accountId = accountId;
        this.acceptNotification = acceptNotification;
        this.tmplList = tmplList;
    }

    public String appId;
    public String miniAppId;
    public String accountId;
    public int acceptNotification;
    public ArrayList<UpdateSubscribe> tmplList;

    static {
        cache_tmplList = new ArrayList<>();
        // The sample element must be an UpdateSubscribe, or the unchecked cast in readFrom would
        // yield the wrong element type.
        cache_tmplList.add(new UpdateSubscribe());
    }
}
