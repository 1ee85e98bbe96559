/*
 * Writes an error log under a tag, joining error and message without a separator.
 */
package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public final class LogHelper {
    public static void logError(String error, String msg, String tag) {
        QMLog.e(tag, error + msg);
    }
}
