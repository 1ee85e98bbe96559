// Stand-in of the TMF SDK's Shark HTTP request body (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceStruct;

/**
 * An HTTP API call carried over Shark: its header struct (API name, headers, cookies, query) and
 * its body.
 */
public class SharkHttpEntity {
    public JceStruct params;
    public byte[] data;
}
