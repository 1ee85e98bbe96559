package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

/**
 * Records a mini program's statistics (for example its file buffer space) with the app's common
 * parameters, in the log.
 */
public class StatReporter {

    private static final String TAG = "MiniStatReport";

    public static String buildParams(MiniAppInfo info) {
        return info == null ? "" : info.appId + "|" + info.version + "|" + info.verType;
    }

    public static void report(MiniAppInfo info, String params, String page, String action, String subAction, String reserve, String value) {
        QMLog.i(TAG, params + "|" + page + "|" + action + "|" + subAction + "|" + reserve + "|" + value);
    }
}
