// Stand-in of the mini-program SDK's log facade (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.log;

import android.util.Log;

/**
 * Forwards to android.util.Log. The *Format forms fill "{}" placeholders in order.
 */
public final class QMLog {

    private QMLog() {
    }

    public static boolean isColorLevel() {
        return true;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void dFormat(String tag, String format, Object... args) {
        d(tag, format(format, args));
    }

    public static void iFormat(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public static void wFormat(String tag, String format, Object... args) {
        w(tag, format(format, args));
    }

    public static void eFormat(String tag, String format, Object... args) {
        e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null) {
            return format;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(format, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(format.substring(from)).toString();
    }
}
