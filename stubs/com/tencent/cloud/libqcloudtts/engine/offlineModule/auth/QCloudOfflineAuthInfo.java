// Stand-in of the Tencent Cloud TTS SDK (not served by Maven): only the members this project calls.
package com.tencent.cloud.libqcloudtts.engine.offlineModule.auth;

/**
 * The offline engine's licence: outcome, device, expiry and the raw answer.
 */
public class QCloudOfflineAuthInfo {
    private final AuthErrorCode error;
    private final String deviceId;
    private final String expireTime;
    private final String response;

    public QCloudOfflineAuthInfo(AuthErrorCode error, String deviceId, String expireTime, String response) {
        this.error = error;
        this.deviceId = deviceId;
        this.expireTime = expireTime;
        this.response = response;
    }

    public AuthErrorCode getError() {
        return error;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getResponse() {
        return response;
    }
}
