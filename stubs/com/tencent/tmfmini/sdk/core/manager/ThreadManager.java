// Stand-in of the mini-program SDK's thread manager (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IO tasks on a pool of background threads, UI work on the main looper, small jobs on one
 * background handler thread.
 */
public final class ThreadManager {

    private static final ExecutorService IO = Executors.newCachedThreadPool(ThreadManager::daemon);
    private static final ExecutorService DISK_IO = Executors.newSingleThreadExecutor(ThreadManager::daemon);
    private static Handler uiHandler;
    private static Handler subThreadHandler;

    private ThreadManager() {
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "mini_io");
        thread.setDaemon(true);
        return thread;
    }

    public static void runIOTask(Runnable task) {
        IO.execute(task);
    }

    public static void executeOnDiskIOThreadPool(Runnable task) {
        DISK_IO.execute(task);
    }

    public static synchronized Handler getUIHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static synchronized Handler getSubThreadHandler() {
        if (subThreadHandler == null) {
            HandlerThread thread = new HandlerThread("mini_sub_thread");
            thread.start();
            subThreadHandler = new Handler(thread.getLooper());
        }
        return subThreadHandler;
    }
}
