package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

/**
 * Records the stages of a mini program's loading (cache hit, update check begin and end) with
 * their time, in the log.
 */
public class LoadReportHelper {

    private static final String TAG = "MiniLoadReport";

    public static void report(String appId, String event, String extra) {
        QMLog.i(TAG, appId + "|" + event + "|" + extra + "|" + System.currentTimeMillis());
    }
}
