/*
 * Bridges the page's chooseMedia call to the host's MediaChooseJsProxy. Each call is parked in
 * pending under its callbackId string, and the proxy gets a bridge whose answers look that id up.
 * The removed event is then completed with ok or fail.
 */
package miniapp.internal;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MediaChooseJsProxy;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * chooseMedia: handed to the registered MediaChooseJsProxy, whose answer (the chosen files or
 * the failure) goes back to the page's call.
 */
@JsPlugin
public class ChooseMediaJsPlugin extends BaseJsPlugin {

    public static final int REQUEST_CODE_CHOOSE_MEDIA = 1313;

    /**
     * A ConcurrentHashMap lets the bridge remove entries from whatever thread it is called on.
     */
    private final Map<String, RequestEvent> pending = new ConcurrentHashMap<>();

    @JsEvent("chooseMedia")
    public void chooseMedia(RequestEvent event) {
        MediaChooseJsProxy proxy = ProxyManager.get(MediaChooseJsProxy.class);
        // With no registered proxy the call fails at once and nothing is parked.
        if (proxy == null) {
            event.fail("not supported");
            return;
        }
        String callbackId = String.valueOf(event.callbackId);
        // The event is stored before the proxy runs, so even an immediate answer finds it.
        pending.put(callbackId, event);
        proxy.create(mMiniAppContext);
        // The bridge is replaced on each call. Earlier calls still resolve, because every bridge
        // reads the same pending map.
        proxy.mBridge = new MediaChooseJsProxy.IMediaChooseBridge() {
            @Override
            public void responseOk(int reqCode, String jsCallbackId, JSONObject data) {
                // remove makes each id answerable once; a second answer for the same id finds null
                // and is ignored.
                RequestEvent request = pending.remove(jsCallbackId);
                if (request != null) {
                    request.ok(data);
                }
            }

            @Override
            public void responseFail(int reqCode, String jsCallbackId, JSONObject data, String msg) {
                RequestEvent request = pending.remove(jsCallbackId);
                if (request != null) {
                    request.fail(data, msg);
                }
            }
        };
        proxy.chooseMedia(mMiniAppContext.getAttachedActivity(), callbackId, event.jsonParams, REQUEST_CODE_CHOOSE_MEDIA);
    }
}
