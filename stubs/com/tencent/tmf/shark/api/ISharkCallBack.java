// Stand-in of the TMF SDK's Shark callback (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceStruct;

public interface ISharkCallBack {

    /**
     * retCode is the transport result and dataRetCode the server's; both 0 means resp holds the
     * decoded response.
     */
    void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp);
}
