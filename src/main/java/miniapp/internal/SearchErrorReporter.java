package miniapp.internal;

import com.tencent.tmf.mini.api.callback.MiniCallback;

public class SearchErrorReporter {

    /**
     * Tells the search's callback (if any) the failure, on the UI thread.
     */
    public static void reportError(MiniCallback callback, int code, String msg) {
        CallbackUtil.notifyFailure(callback, code, msg);
    }
}
