package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

/**
 * Takes the log text a mini program writes (its "miniprogramLog" files, its session log) into the
 * host's log.
 */
public class ReportHelper {

    private static final String TAG = "MiniProgramLog";

    public static void report(String appId, String text) {
        QMLog.i(TAG, appId + "|" + text);
    }

    /** A dump of the session's log (LogDumpTask) goes the same way. */
    public static void reportLog(String appId, String text) {
        report(appId, text);
    }
}
