/*
 * Logging sink with info, warn and error levels. L forwards each of its static calls to one
 * instance of this interface.
 */
package com.tencent.tmf.android.upload.api;

public interface ILog {
    void error(String message);

    void error(String message, Throwable t);

    void info(String message);

    void warn(String message);

    void warn(String message, Throwable t);
}
