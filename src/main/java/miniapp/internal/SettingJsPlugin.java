package miniapp.internal;

import android.content.Intent;

import com.tencent.tmf.mini.api.bean.MiniAuthState;
import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.proxy.ChannelProxy;
import com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSetting: the app's scopes as the SDK's auth-state store holds them (per app and version
 * type), {"authSetting": {scope: granted}}. openSetting: the ChannelProxy opens the app's
 * permission settings, and when that page closes the scopes answer the page's call. openAddress has
 * no handler: the runtime answers it.
 */
@JsPlugin
public class SettingJsPlugin extends BaseJsPlugin {

    /** The request code ChannelProxy.openPermissionSettingsActivity starts its page with. */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 5;

    @JsEvent("getSetting")
    public void getSetting(RequestEvent event) throws JSONException {
        event.ok(authSetting());
    }

    @JsEvent("openSetting")
    public void openSetting(final RequestEvent event) {
        AppLoaderFactory.g().addActivityResultListener(new IActivityResultListener() {
            @Override
            public boolean doOnActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE_PERMISSION_SETTING) {
                    return false;
                }
                AppLoaderFactory.g().removeActivityResultListener(this);
                try {
                    event.ok(authSetting());
                } catch (JSONException e) {
                    event.fail(e.getMessage());
                }
                return true;
            }
        });
        ProxyManager.get(ChannelProxy.class).openPermissionSettingsActivity(mMiniAppContext.getAttachedActivity(),
                mMiniAppInfo.appId, mMiniAppInfo.name, mMiniAppInfo.verType);
    }

    private JSONObject authSetting() throws JSONException {
        JSONObject scopes = new JSONObject();
        for (MiniAuthState state : AppLoaderFactory.g().getMiniAppEnv().getAuthStateList(mMiniAppInfo.appId, mMiniAppInfo.verType)) {
            if (state.authFlag != MiniAuthState.AUTH_FLAG_NONE) {
                scopes.put(state.scopeName, state.authFlag == MiniAuthState.AUTH_FLAG_GRANTED);
            }
        }
        return new JSONObject().put("authSetting", scopes);
    }
}
