/*
 * Runnable that delivers a fixed code and message to a MiniCallback, passing null as the third
 * argument, and does nothing when the callback is null.
 */
package miniapp.internal;

import com.tencent.tmf.mini.api.callback.MiniCallback;

public class CallbackTask implements Runnable{
    public final MiniCallback callback;
    public final int code;
    public final String message;
    public CallbackTask(MiniCallback callback, int code, String messager) {
        this.callback = callback;
        this.code = code;
        this.message = messager;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.value(code, message, null);
        }

    }
}
