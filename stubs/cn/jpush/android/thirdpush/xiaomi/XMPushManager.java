// Stand-in of JPush's vendor channel plug-in (not served by Maven): only the members this project calls.
package cn.jpush.android.thirdpush.xiaomi;

import android.content.Context;

public class XMPushManager {

    public void init(Context context) {
    }
}
