package miniapp.internal;

import android.content.Intent;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniOpenApiProxyV2;
import com.tencent.tmfmini.sdk.launcher.core.proxy.QrCodeProxy;
import com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * scanCode: the registered QrCodeProxy opens the scan page, and the code it read ({"result"})
 * answers the page's call; a scan without a code fails it with "cancel". getUserProfile: handed to
 * the registered MiniOpenApiProxyV2 (the host's WxApiPlugin answers it where the registries give
 * it that event). The group, run and contact events have no handler: the runtime answers them.
 */
@JsPlugin
public class GroupJsPlugin extends BaseJsPlugin {

    @JsEvent("scanCode")
    public void scanCode(final RequestEvent event) {
        final QrCodeProxy proxy = ProxyManager.get(QrCodeProxy.class);
        if (proxy == null) {
            event.fail("not supported");
            return;
        }
        AppLoaderFactory.g().addActivityResultListener(new IActivityResultListener() {
            @Override
            public boolean doOnActivityResult(int requestCode, int resultCode, Intent data) {
                // The scan page is started for result over the page, so the next result is the
                // scan's: null is a cancelled scan or one that read no code. False still leaves
                // the result to the other listeners.
                JSONObject result = proxy.getScanResult(requestCode, data);
                if (result == null) {
                    AppLoaderFactory.g().removeActivityResultListener(this);
                    event.fail("cancel");
                    return false;
                }
                AppLoaderFactory.g().removeActivityResultListener(this);
                event.ok(result);
                return true;
            }
        });
        proxy.startScan(mMiniAppContext.getAttachedActivity(), null);
    }

    @JsEvent("getUserProfile")
    public void getUserProfile(RequestEvent event) throws JSONException {
        ProxyManager.get(MiniOpenApiProxyV2.class).getUserProfile(mMiniAppContext, new JSONObject(event.jsonParams), new ProxyAnswer(event));
    }
}
