// Stand-in of the mini-program SDK's task helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.utils;

import android.os.Looper;

import com.tencent.tmfmini.sdk.core.manager.ThreadManager;

public final class AppBrandTask {

    private AppBrandTask() {
    }

    /**
     * Runs the task now when on the main thread, else posts it there.
     */
    public static void runTaskOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ThreadManager.getUIHandler().post(task);
        }
    }
}
