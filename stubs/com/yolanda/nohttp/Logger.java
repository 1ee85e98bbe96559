// Stand-in of the NoHttp library (not served): its log, handed on to android.util.Log.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    private static String sTag = "NoHttp";
    private static boolean sDebug = false;

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String msg) {
        if (sDebug) {
            Log.i(sTag, msg);
        }
    }

    public static void e(String msg) {
        if (sDebug) {
            Log.e(sTag, msg);
        }
    }
}
