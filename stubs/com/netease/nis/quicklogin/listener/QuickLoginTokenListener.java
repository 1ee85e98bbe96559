// Stand-in of the NetEase Yidun quick login SDK (not served by Maven): only the members this project calls.
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

/**
 * Answer of {@link com.netease.nis.quicklogin.QuickLogin#onePass}.
 */
public abstract class QuickLoginTokenListener {

    public abstract void onGetTokenSuccess(String YDToken, String accessCode);

    public abstract void onGetTokenError(String YDToken, String msg);

    // 用户关闭授权页
    public void onCancelGetToken() {
    }

    /**
     * @return true when the listener handled the extra message
     */
    public boolean onExtendMsg(JSONObject extendMsg) {
        return false;
    }
}
