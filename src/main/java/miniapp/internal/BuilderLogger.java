package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class BuilderLogger {

    /**
     * Logs sb followed by value at info level.
     */
    public static void log(StringBuilder sb, int value, String tag) {
        QMLog.i(tag, sb.append(value).toString());
    }
}
