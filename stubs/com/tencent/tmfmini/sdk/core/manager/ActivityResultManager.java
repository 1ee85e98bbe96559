// Stand-in of the mini-program SDK's activity-result dispatcher (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.manager;

import android.content.Intent;

import com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners that want the results of activities the SDK started; the SDK's activities hand each
 * result here.
 */
public final class ActivityResultManager {

    private static final ActivityResultManager INSTANCE = new ActivityResultManager();
    private final List<IActivityResultListener> listeners = new CopyOnWriteArrayList<>();

    private ActivityResultManager() {
    }

    public static ActivityResultManager g() {
        return INSTANCE;
    }

    public void addActivityResultListener(IActivityResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeActivityResultListener(IActivityResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns true once a listener took the result.
     */
    public boolean notifyActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityResultListener listener : listeners) {
            if (listener.doOnActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
