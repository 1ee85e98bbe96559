package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;

/**
 * Tells an update request's caller that it failed ({"retCode", "errMsg"}).
 */
public class UpdateResultSender {

    public void sendResult(AsyncResult result, int code, String msg) {
        ResponseUtil.notifyFailure(result, code, msg);
    }

    public void sendError(AsyncResult result, int code, String msg) {
        ResponseUtil.notifyFailure(result, code, msg);
    }
}
