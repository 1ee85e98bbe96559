// Stand-in of the mini-program SDK's navigation plugin (outside code not served by Maven): answers navigateToMiniProgram and the way back.
package com.tencent.tmfmini.sdk.plugins;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.tmf.mini.api.bean.MiniStartOptions;
import com.tencent.tmfmini.sdk.BaseTmfMiniSDK;
import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * navigateToMiniProgram starts another mini program ({appId, path, extraData}) from this one;
 * navigateBackMiniProgram and exitMiniProgram close this one's page.
 */
@JsPlugin
public class NavigationJsPlugin extends BaseJsPlugin {

    @JsEvent("navigateToMiniProgram")
    public void navigateToMiniProgram(RequestEvent event) {
        try {
            JSONObject params = new JSONObject(event.jsonParams);
            String appId = params.optString("appId");
            if (TextUtils.isEmpty(appId)) {
                event.fail("appId is empty");
                return;
            }
            MiniStartOptions options = new MiniStartOptions();
            options.entryPath = params.optString("path");
            JSONObject extraData = params.optJSONObject("extraData");
            options.params = extraData == null ? null : extraData.toString();
            BaseTmfMiniSDK.startMiniApp(mMiniAppContext.getAttachedActivity(), appId, 1037, 0, options);
            event.ok();
        } catch (JSONException e) {
            event.fail("bad params");
        }
    }

    @JsEvent({"navigateBackMiniProgram", "exitMiniProgram"})
    public void close(RequestEvent event) {
        event.ok();
        Activity activity = mMiniAppContext.getAttachedActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
