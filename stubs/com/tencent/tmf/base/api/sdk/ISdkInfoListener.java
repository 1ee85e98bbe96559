// Stand-in of the TMF SDK's SDK info listener (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.base.api.sdk;

import org.json.JSONObject;

public interface ISdkInfoListener {

    String sdkName();

    String sdkVersion();

    String moduleName();

    JSONObject sdkExtra();
}
