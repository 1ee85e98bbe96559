// Stand-in of the mini-program SDK's web-page callback (outside code not served by Maven): answers a command of the SDK's web page.
package com.tencent.tmfmini.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one command of an SDK web page: calls the page's function funcName with
 * {callbackId, sessionId, ret, errMsg, data} (data: the text given, as JSON when it is JSON).
 */
public class CallbackH5 {

    public String funcName;
    public int callbackId;
    public String sessionId;
    public int ret;
    public String errMsg;

    public void callback(final WebView webView, String data) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("callbackId", callbackId);
            answer.put("sessionId", sessionId);
            answer.put("ret", ret);
            answer.put("errMsg", errMsg == null ? "" : errMsg);
            Object value = data;
            if (data != null && data.startsWith("{")) {
                try {
                    value = new JSONObject(data);
                } catch (JSONException e) {
                    value = data;
                }
            }
            answer.put("data", value);
        } catch (JSONException e) {
            return;
        }
        final String script = "javascript:" + funcName + "(" + answer + ")";
        if (webView == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
    }
}
