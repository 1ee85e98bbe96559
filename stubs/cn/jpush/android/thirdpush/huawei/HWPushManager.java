// Stand-in of JPush's vendor channel plug-in (not served by Maven): only the members this project calls.
package cn.jpush.android.thirdpush.huawei;

import android.content.Context;

public class HWPushManager {

    public void init(Context context) {
    }
}
