/*
 * Carries an IPC request's bundle and context, and reports its outcome through the callback: ok
 * and fail pass true or false with an optional reply bundle.
 */
package com.tencent.tmf.mini.api.bean;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tmf.mini.api.callback.IpcCallback;

public class IpcRequestEvent {

    public Bundle data;
    public IpcCallback callback;
    public Context context;

    public void ok() {
        // With no callback set, the result is silently dropped.
        if (callback != null) {
            callback.result(true, null);
        }
    }

    public void ok(Bundle data) {
        if (callback != null) {
            callback.result(true, data);
        }
    }

    public void fail() {
        if (callback != null) {
            callback.result(false, null);
        }
    }

    public void fail(Bundle data) {
        if (callback != null) {
            callback.result(false, data);
        }
    }
}
