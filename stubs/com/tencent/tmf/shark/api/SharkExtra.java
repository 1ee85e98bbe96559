// Stand-in of the TMF SDK's Shark request options (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.shark.api;

public class SharkExtra {
}
