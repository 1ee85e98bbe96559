package miniapp.internal;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniOpenApiProxyV2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login and checkSession: handed to the registered MiniOpenApiProxyV2 (the gateway's login code and
 * session check), whose answer goes back to the page's call. The host's WxApiPlugin (secondary)
 * answers login where the registries give it that event.
 */
@JsPlugin
public class LoginJsPlugin extends BaseJsPlugin {

    @JsEvent("login")
    public void login(RequestEvent event) throws JSONException {
        ProxyManager.get(MiniOpenApiProxyV2.class).login(mMiniAppContext, new JSONObject(event.jsonParams), new ProxyAnswer(event));
    }

    @JsEvent("checkSession")
    public void checkSession(RequestEvent event) throws JSONException {
        ProxyManager.get(MiniOpenApiProxyV2.class).checkSession(mMiniAppContext, new JSONObject(event.jsonParams), new ProxyAnswer(event));
    }
}
