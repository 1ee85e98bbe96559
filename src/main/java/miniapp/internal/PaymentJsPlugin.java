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
 * requestPayment: handed to the registered MiniOpenApiProxyV2, which passes it to the host's
 * MiniOpenApiProxy when there is one; its answer goes back to the page's call. The other payment
 * events have no handler: the runtime answers them.
 */
@JsPlugin
public class PaymentJsPlugin extends BaseJsPlugin {

    @JsEvent("requestPayment")
    public void requestPayment(RequestEvent event) throws JSONException {
        ProxyManager.get(MiniOpenApiProxyV2.class).requestPayment(mMiniAppContext, new JSONObject(event.jsonParams), new ProxyAnswer(event));
    }
}
