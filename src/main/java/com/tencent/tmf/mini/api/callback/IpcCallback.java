package com.tencent.tmf.mini.api.callback;

import android.os.Bundle;

/**
 * Answer of a command sent to the other process.
 */
public interface IpcCallback {
    void result(boolean succ, Bundle data);
}
