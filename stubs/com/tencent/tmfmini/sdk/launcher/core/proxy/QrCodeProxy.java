// Stand-in of the mini-program SDK's QR-code proxy (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public interface QrCodeProxy {

    void startScan(Activity activity, Bundle options);

    /**
     * The scan page's answer as {"result": code}, or null when the request is not a scan.
     */
    JSONObject getScanResult(int requestCode, Intent data);

    void startMiniAppByScan(Activity activity);
}
