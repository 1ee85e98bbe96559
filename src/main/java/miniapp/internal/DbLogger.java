package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class DbLogger {

    /**
     * Logs msg followed by the flag as an error.
     */
    public static void log(String msg, boolean flag, String tag) {
        QMLog.e(tag, msg + flag);
    }
}
