package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class ErrorLogger {

    /**
     * Logs msg followed by code at error level.
     */
    public static void logError(String msg, int code, String tag) {
        QMLog.e(tag, msg + code);
    }
}
