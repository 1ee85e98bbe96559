/*
 * A response with two int fields, result at tag 0 and acceptNotification at tag 1, plus a list of
 * SubscribeItem at tag 2. Both ints are written unconditionally, and the list is written only when
 * it is not null. CSCreateSubscribeReq uses the same SubscribeItem type for its tmplIds, so
 * changing SubscribeItem's tags changes both messages.
 */
package Protocol.MOpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetSubscribeListResp extends JceStruct {

    public static ArrayList<SubscribeItem> cache_subscribeList;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, false);
        this.acceptNotification = jceInputStream.read(this.acceptNotification, 1, false);
        // The single default SubscribeItem in cache_subscribeList is the decoding sample. The
        // decoded list is cast, unchecked, to ArrayList<SubscribeItem>.
        this.subscribeList = (ArrayList<SubscribeItem>) jceInputStream.read(cache_subscribeList, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        jceOutputStream.write(this.acceptNotification, 1);
        ArrayList<SubscribeItem> subscribeList = this.subscribeList;
        if (subscribeList != null) {
            jceOutputStream.write(subscribeList, 2);
        }
    }

    public GetSubscribeListResp() {
        this.result = 0;
        this.acceptNotification = 0;
        // subscribeList is null by default, so a default instance encodes tags 0 and 1 only.
        this.subscribeList = null;
    }

    public GetSubscribeListResp(int result, int acceptNotification, ArrayList<SubscribeItem> subscribeList) {
        this.result = 0;
        this.acceptNotification = 0;
        this.subscribeList = null;
        this.result = result;
        this.acceptNotification = acceptNotification;
        this.subscribeList = subscribeList;
    }

    public int result;
    public int acceptNotification;
    public ArrayList<SubscribeItem> subscribeList;

    static {
        cache_subscribeList = new ArrayList<>();
        cache_subscribeList.add(new SubscribeItem());
    }
}
