package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class MiniAppLog {

    /**
     * Logs a followed by b at info level.
     */
    public static void log(String a, String b, String tag) {
        QMLog.i(tag, a + b);
    }

    public static void logConcat(String a, String b, String tag) {
        QMLog.i(tag, a + b);
    }
}
