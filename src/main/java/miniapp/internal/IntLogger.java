package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class IntLogger {

    /**
     * Logs msg followed by value at info level.
     */
    public static void log(String msg, int value, String tag) {
        QMLog.i(tag, msg + value);
    }
}
