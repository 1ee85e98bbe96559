package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class ErrorLog {

    /**
     * Logs msg with the exception as an error.
     */
    public static void log(String msg, Exception e, String tag) {
        QMLog.e(tag, msg + e, e);
    }
}
