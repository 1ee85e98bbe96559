// Stand-in of the mini-program SDK's JS request (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.model;

import com.tencent.tmfmini.sdk.launcher.core.IJsService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JS API call from a page: the event name, its JSON arguments and where the answer goes.
 * ok/fail build the answer (the data plus errMsg "event:ok" or "event:fail msg"), hand it to the
 * JS service under callbackId and return it.
 */
public class RequestEvent {

    public String event;
    public String jsonParams;
    public int callbackId;
    public IJsService jsService;
    public int webViewId;

    public RequestEvent() {
    }

    public RequestEvent(String event, String jsonParams, IJsService jsService, int callbackId, int webViewId) {
        this.event = event;
        this.jsonParams = jsonParams;
        this.jsService = jsService;
        this.callbackId = callbackId;
        this.webViewId = webViewId;
    }

    public String ok() {
        return ok(null);
    }

    public String ok(JSONObject data) {
        return answer(data, event + ":ok");
    }

    public String fail() {
        return fail(null, null);
    }

    public String fail(String msg) {
        return fail(null, msg);
    }

    public String fail(JSONObject data, String msg) {
        return answer(data, event + ":fail" + (msg == null ? "" : " " + msg));
    }

    private String answer(JSONObject data, String errMsg) {
        JSONObject result = new JSONObject();
        try {
            if (data != null) {
                java.util.Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, data.opt(key));
                }
            }
            result.put("errMsg", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = result.toString();
        if (jsService != null) {
            jsService.evaluateCallbackJs(callbackId, text);
        }
        return text;
    }
}
