// Stand-in of the mini-program SDK's asynchronous answer (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import org.json.JSONObject;

public interface AsyncResult {
    void onReceiveResult(boolean isSuccess, JSONObject result);
}
