/*
 * Adapts the engine's ILog interface to QMLog, adding "MIV8RTLOG/" in front of each tag. Every
 * int-returning method returns 0. printNativeLog maps numeric native levels onto the four QMLog
 * levels.
 */
package miniapp.internal;

import com.tencent.qqmini.v8rt.engine.ILog;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class V8LogBridge implements ILog {

    @Override
    public int d(String tag, String msg) {
        QMLog.d("MIV8RTLOG/" + tag, msg, null);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable throwable) {
        QMLog.d("MIV8RTLOG/" + tag, msg, throwable);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable throwable) {
        QMLog.i("MIV8RTLOG/" + tag, msg, throwable);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        QMLog.w("MIV8RTLOG/" + tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable throwable) {
        QMLog.w("MIV8RTLOG/" + tag, msg, throwable);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        QMLog.e("MIV8RTLOG/" + tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable throwable) {
        QMLog.e("MIV8RTLOG/" + tag, msg, throwable);
        return 0;
    }

    @Override
    public void printNativeLog(int level, String moduleName, String msg) {
        String tag = "MIV8RTLOG/" + moduleName;
        // Levels 100 and above shift down. For example, 102 becomes 102 - 100 + 2 = 4, which logs
        // as a warning. Levels that end up above 5, such as 6 or 104, are not logged.
        if (level >= 100) {// 100 起的级别映射到 2 起
            level = level - 100 + 2;
        }
        if (level <= 2) {
            QMLog.d(tag, msg);
        } else if (level == 3) {
            QMLog.i(tag, msg);
        } else if (level == 4) {
            QMLog.w(tag, msg);
        } else if (level == 5) {
            QMLog.e(tag, msg);
        }
    }
}
