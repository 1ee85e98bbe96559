// Stand-in of the TMF SDK's Shark network interface (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceStruct;

/**
 * A Shark channel: sends a JCE request under a command id and answers through ISharkCallBack with
 * the response decoded into the given struct.
 */
public interface IShark {

    String getEnvId();

    String getCustomId();

    String getProductId();

    String getGuid();

    void setTcpEnable(boolean enable);

    void start(boolean force);

    void sendShark(int cmdId, JceStruct req, JceStruct resp, int flags, ISharkCallBack callBack);
}
