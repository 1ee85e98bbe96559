package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

/**
 * Takes the log text a mini program writes (its "miniprogramLog" files) into the host's log.
 */
public class ReportHelper {

    private static final String TAG = "MiniProgramLog";

    public static void report(String appId, String text) {
        QMLog.i(TAG, appId + "|" + text);
    }
}
