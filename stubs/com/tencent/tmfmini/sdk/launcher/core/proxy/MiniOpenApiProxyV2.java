// Stand-in of the mini-program SDK's open-API proxy (outside code not served by Maven): the members its implementation overrides.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The open APIs (wx.login and the like) of a mini program. Each call that no subclass answers
 * fails with "not supported".
 */
public abstract class MiniOpenApiProxyV2 {

    public boolean disableV2API(IMiniAppContext context) {
        return false;
    }

    public void requestPayment(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        notSupported("requestPayment", result);
    }

    public void login(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        notSupported("login", result);
    }

    public void checkSession(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        notSupported("checkSession", result);
    }

    public void getUserInfo(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        notSupported("getUserInfo", result);
    }

    public void getUserProfile(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        notSupported("getUserProfile", result);
    }

    public void getEmail(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        notSupported("getEmail", result);
    }

    public void getPhoneNumber(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        notSupported("getPhoneNumber", result);
    }

    public void getNickName(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        notSupported("getNickName", result);
    }

    public void chooseAvatar(IMiniAppContext context, JSONObject paramJSON, AsyncResult result) {
        notSupported("chooseAvatar", result);
    }

    private static void notSupported(String api, AsyncResult result) {
        if (result == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("errMsg", api + " is not supported");
        } catch (JSONException ignored) {
        }
        result.onReceiveResult(false, json);
    }
}
