package miniapp.internal;

import android.webkit.WebView;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * feedback: the page's feedback command ({"api": "uploadImage" or "commitFeedback", "funcName": the
 * page's function for the answer, "data": the command's value}) goes to FeedbackManager, which
 * uploads the image or commits the feedback through the gateway and calls that function on the
 * page's WebView. getLogManager and logManager have no handler: the runtime answers them.
 */
@JsPlugin
public class FeedbackJsPlugin extends BaseJsPlugin {

    private final FeedbackManager feedbackManager = new FeedbackManager();

    @JsEvent("feedback")
    public void feedback(RequestEvent event) throws JSONException {
        JSONObject params = new JSONObject(event.jsonParams);
        String funcName = params.optString("funcName");
        JSONObject data = params.optJSONObject("data");
        String value = data == null ? "{}" : data.toString();
        WebView page = mMiniAppContext.getManager(WebView.class);
        String api = params.optString("api");
        if ("uploadImage".equals(api)) {
            feedbackManager.uploadImage(mMiniAppContext.getContext(), page, event.event, funcName, event.callbackId, value);
        } else if ("commitFeedback".equals(api)) {
            feedbackManager.commitFeedback(page, event.event, funcName, event.callbackId, value, null);
        } else {
            event.fail("unknown api " + api);
        }
    }
}
