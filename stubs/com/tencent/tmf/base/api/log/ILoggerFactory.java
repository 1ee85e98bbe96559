// Stand-in of the TMF SDK's logger factory (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.base.api.log;

import com.tencent.tmf.base.api.log.logger.Logger;

public interface ILoggerFactory {
    Logger getLogger(String name);
}
