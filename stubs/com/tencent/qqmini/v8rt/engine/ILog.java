// Stand-in of the mini-game V8 runtime's log interface (outside code not served by Maven): the members its implementation overrides.
package com.tencent.qqmini.v8rt.engine;

public interface ILog {

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable throwable);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable throwable);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable throwable);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable throwable);

    void printNativeLog(int level, String moduleName, String msg);
}
