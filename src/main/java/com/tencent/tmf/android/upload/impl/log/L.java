/*
 * Static logging facade for the uploader. Each call is forwarded to the current ILog. The default
 * ILog writes to logcat under the tag "uploader", and only while enableLog is true. The enable
 * flag is checked only by that default logger. A logger installed with setILog, such as
 * TMFUploader's adapter, receives every message whatever the flag says.
 */
package com.tencent.tmf.android.upload.impl.log;

import com.tencent.tmf.android.upload.api.ILog;
import com.tencent.tmf.shark.utils.Log;

public class L {
    /**
     * Off by default, so the default logger prints nothing until setEnableLog(true) is called.
     */
    private static boolean enableLog = false;
    private static ILog logger = new LogcatLogger();

    private static class LogcatLogger implements ILog {
        @Override
        public void info(String message) {
            if (L.isLogEnabled()) {
                Log.i("uploader", message);
            }
        }

        @Override
        public void warn(String message) {
            if (L.isLogEnabled()) {
                Log.w("uploader", message);
            }
        }

        @Override
        public void warn(String message, Throwable t) {
            if (L.isLogEnabled()) {
                Log.w("uploader", message, t);
            }
        }

        @Override
        public void error(String message) {
            if (L.isLogEnabled()) {
                Log.e("uploader", message);
            }
        }

        @Override
        public void error(String message, Throwable t) {
            if (L.isLogEnabled()) {
                Log.e("uploader", message, t);
            }
        }
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static boolean isLogEnabled() {
        return enableLog;
    }

    /**
     * Ignoring null means logger is never null. Once the default logger has been replaced, no
     * method here brings it back.
     */
    public static void setILog(ILog iLog) {
        if (iLog != null) {
            logger = iLog;
        }
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void warn(String message) {
        logger.warn(message);
    }

    public static void warn(String message, Throwable t) {
        logger.warn(message, t);
    }

    public static void error(String message) {
        logger.error(message);
    }

    public static void error(String message, Throwable t) {
        logger.error(message, t);
    }
}
