// Stand-in of the mini-program SDK's host open-API proxy (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;

import org.json.JSONObject;

/**
 * Implemented by a host that answers payment and user info itself.
 */
public interface MiniOpenApiProxy {

    void requestPayment(IMiniAppContext context, JSONObject paramJSON, AsyncResult result);

    void getUserInfo(IMiniAppContext context, JSONObject paramJSON, AsyncResult result);

    void getUserProfile(IMiniAppContext context, JSONObject paramJSON, AsyncResult result);
}
