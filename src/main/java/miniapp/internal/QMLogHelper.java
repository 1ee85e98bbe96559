package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class QMLogHelper {

    /**
     * Logs sb followed by value at info level.
     */
    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        QMLog.i(tag, sb.append(value).toString());
    }
}
