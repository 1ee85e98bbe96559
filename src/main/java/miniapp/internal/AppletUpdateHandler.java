package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;

/**
 * The failure side of the update and app-info requests that SharkProxyImpl sends.
 */
public class AppletUpdateHandler extends UpdateResultSender {

    public void callbackError(AsyncResult result, int code, String msg) {
        sendError(result, code, msg);
    }
}
