package com.evterio.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper, for running work on the UI thread.
 */
public class HandlerUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Runs the runnable on the main thread after delayMillis.
     */
    public static void post(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops every pending post of this runnable.
     */
    public static void clearRunnable(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
