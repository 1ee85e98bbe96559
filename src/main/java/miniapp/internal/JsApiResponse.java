/*
 * Answers a JS API request by nesting a success payload under a data key and passing it back
 * through the original RequestEvent.
 */
package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsApiResponse extends JsApiResponseBase {

    @Override
    public String ok(JSONObject data) {
        // The reply is {"data": data} rather than data itself; a put failure is only printed, and
        // the empty wrapper is still sent.
        JSONObject wrapped = new JSONObject();
        try {
            wrapped.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestEvent.ok(wrapped);
    }

    /**
     * Copies the request's routing fields so the reply reaches the same callback and web view.
     */
    public static JsApiResponse fromRequestEvent(RequestEvent req, String data) {
        JsApiResponse response = new JsApiResponse();
        response.requestEvent = req;
        response.event = data;
        response.jsonParams = req.jsonParams;
        response.callbackId = req.callbackId;
        response.jsService = req.jsService;
        response.webViewId = req.webViewId;
        return response;
    }
}
