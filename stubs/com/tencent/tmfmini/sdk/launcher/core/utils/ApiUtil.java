// Stand-in of the mini-program SDK's JS answer helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JS API answer: the data plus errMsg "event:ok" or "event:fail msg".
 */
public final class ApiUtil {

    private ApiUtil() {
    }

    public static JSONObject wrapCallbackOk(String event, JSONObject data) {
        return wrap(data, event + ":ok");
    }

    public static JSONObject wrapCallbackFail(String event, JSONObject data) {
        return wrap(data, event + ":fail");
    }

    public static JSONObject wrapCallbackFail(String event, JSONObject data, String msg) {
        return wrap(data, event + ":fail" + (msg == null ? "" : " " + msg));
    }

    private static JSONObject wrap(JSONObject data, String errMsg) {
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
        } catch (JSONException ignored) {
        }
        return result;
    }
}
