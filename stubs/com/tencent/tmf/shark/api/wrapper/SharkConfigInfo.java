// Stand-in of the TMF SDK's Shark configuration (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.shark.api.wrapper;

/**
 * Where the gateway is and which product and customer the channel speaks for.
 */
public class SharkConfigInfo {
    public String tcpHost;
    public String httpUrl;
    public String productId;
    public String customId;
}
