/*
 * Wraps an IpcCallback in a ResultReceiver, so a result sent from another process reaches the
 * callback as a success flag plus the bundle. The result is delivered on the main looper's
 * handler.
 */
package miniapp.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.tencent.tmf.mini.api.callback.IpcCallback;

/**
 * Carries an IpcCallback across processes: result code 0 means success.
 */
public class IpcCallbackWrapper extends ResultReceiver {

    private final IpcCallback callback;

    public IpcCallbackWrapper(IpcCallback callback) {
        super(new Handler(Looper.getMainLooper()));
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback != null) {
            // Any nonzero code, for example -1, is reported as a failure.
            callback.result(resultCode == 0, resultData);
        }
    }
}
