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
 * getPhoneNumber, getEmailAddress and chooseAvatar: handed to the registered MiniOpenApiProxyV2,
 * which asks the gateway and lets the user agree in its permission dialog (or pick in its avatar
 * sheet); its answer goes back to the page's call. makePhoneCall and addPhoneContact have no
 * handler: the runtime answers them.
 */
@JsPlugin
public class PhoneJsPlugin extends BaseJsPlugin {

    @JsEvent("getPhoneNumber")
    public void getPhoneNumber(RequestEvent event) throws JSONException {
        ProxyManager.get(MiniOpenApiProxyV2.class).getPhoneNumber(mMiniAppContext, new JSONObject(event.jsonParams), new ProxyAnswer(event));
    }

    @JsEvent("getEmailAddress")
    public void getEmailAddress(RequestEvent event) throws JSONException {
        ProxyManager.get(MiniOpenApiProxyV2.class).getEmail(mMiniAppContext, new JSONObject(event.jsonParams), new ProxyAnswer(event));
    }

    @JsEvent("chooseAvatar")
    public void chooseAvatar(RequestEvent event) throws JSONException {
        ProxyManager.get(MiniOpenApiProxyV2.class).chooseAvatar(mMiniAppContext, new JSONObject(event.jsonParams), new ProxyAnswer(event));
    }
}
