package com.evterio.base.utils;

import android.util.Log;

import com.evterio.base.RippleApi;

/**
 * Log wrapper. Debug lines are written only while RippleApi is in debug mode; errors always.
 * A null message is logged as "null".
 */
public class Logger {

    public static void d(String tag, String msg) {
        if (RippleApi.getInstance().isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
