/*
 * Turns the gateway's answer into a launch. On success it reads the MiniAppInfo and applies any
 * custom info, then passes the code, message and app to the loading fragment's link handler.
 */
package miniapp.internal;

import android.text.TextUtils;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.model.LaunchParam;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.ui.MiniAppInfoLoadingFragment;

import org.json.JSONObject;

/**
 * The app that the gateway found behind an http(s) code link: started like any link launch, or
 * the launch ends with the error.
 */
public class UrlInfoCallback implements AsyncResult {

    private final MiniAppInfoLoadingFragment fragment;
    private final LaunchParam launchParam;
    private final String customInfo;

    public UrlInfoCallback(MiniAppInfoLoadingFragment fragment, LaunchParam launchParam, String customInfo) {
        this.fragment = fragment;
        this.launchParam = launchParam;
        this.customInfo = customInfo;
    }

    @Override
    public void onReceiveResult(boolean isSuccess, JSONObject result) {
        // A null result becomes empty JSON, so optInt gives retCode 0 and optString gives an empty
        // errMsg.
        JSONObject json = result != null ? result : new JSONObject();
        // On failure the app stays null even if the JSON holds one, so the handler sees only the
        // code and message.
        MiniAppInfo miniAppInfo = isSuccess ? (MiniAppInfo) json.opt("mini_app_info_data") : null;
        if (miniAppInfo != null && !TextUtils.isEmpty(customInfo)) {
            miniAppInfo.customInfo = customInfo;
        }
        // Without a launch param the scene is 0.
        int scene = launchParam != null ? launchParam.scene : 0;
        MiniAppInfoLoadingFragment.handleLinkAppInfo(fragment, json.optInt("retCode"), json.optString("errMsg"),
                miniAppInfo, scene, launchParam, false);
        // The activity is finished only when an app was found; on failure the fragment is left
        // open.
        if (miniAppInfo != null) {
            fragment.finishActivity();
        }
    }
}
