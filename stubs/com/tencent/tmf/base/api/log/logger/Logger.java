// Stand-in of the TMF SDK's logger (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.base.api.log.logger;

public interface Logger {

    void info(String msg);

    void warn(String msg);

    void warn(String msg, Throwable t);

    void error(String msg);

    void error(String msg, Throwable t);
}
