package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;

import org.json.JSONObject;

/**
 * Hands an SDK proxy's answer back to the page's call: ok with the proxy's result, or fail with the
 * errMsg that the result carries.
 */
public class ProxyAnswer implements AsyncResult {

    private final RequestEvent event;

    public ProxyAnswer(RequestEvent event) {
        this.event = event;
    }

    @Override
    public void onReceiveResult(boolean isSuccess, JSONObject result) {
        if (isSuccess) {
            event.ok(result);
        } else {
            String msg = result == null ? null : result.optString("errMsg", null);
            // Some of the SDK's answers already name the event ("chooseAvatar:fail cancel").
            String prefix = event.event + ":fail";
            event.fail(result, msg != null && msg.startsWith(prefix) ? msg.substring(prefix.length()).trim() : msg);
        }
    }
}
