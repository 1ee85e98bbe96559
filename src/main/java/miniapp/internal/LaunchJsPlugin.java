package miniapp.internal;

import android.app.Activity;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * launchApplication: the user confirms leaving the mini program in LeaveAppDialogTask's dialog,
 * then the installed app of "packageName" starts with "appParameter"; the page's call gets
 * {"errCode"}. The other launch events have no handler: the runtime answers them.
 */
@JsPlugin
public class LaunchJsPlugin extends BaseJsPlugin {

    @JsEvent("launchApplication")
    public void launchApplication(RequestEvent event) throws JSONException {
        JSONObject params = new JSONObject(event.jsonParams);
        Activity activity = mMiniAppContext.getAttachedActivity();
        activity.runOnUiThread(new LeaveAppDialogTask(new ResultHelper(mMiniAppInfo), activity, mMiniAppInfo.name,
                params.optString("appParameter"), activity.getPackageManager(), params.optString("packageName"), event));
    }
}
