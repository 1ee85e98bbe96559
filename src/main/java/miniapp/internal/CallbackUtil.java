package miniapp.internal;

import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;

public class CallbackUtil {

    /**
     * Tells the callback (if any) the failure, on the UI thread.
     */
    public static void notifyFailure(MiniCallback callback, int code, String msg) {
        if (callback != null) {
            ThreadManager.getUIHandler().post(() -> callback.value(code, msg, null));
        }
    }
}
