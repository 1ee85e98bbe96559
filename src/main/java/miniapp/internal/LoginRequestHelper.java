package miniapp.internal;

import com.tencent.tmf.mini.api.callback.MiniCallback;

/**
 * The failure side of the platform login.
 */
public class LoginRequestHelper {

    public void callbackError(MiniCallback callback, int code, String msg) {
        CallbackUtil.notifyFailure(callback, code, msg);
    }
}
