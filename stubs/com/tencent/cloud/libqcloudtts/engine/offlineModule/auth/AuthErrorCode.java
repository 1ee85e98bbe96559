// Stand-in of the Tencent Cloud TTS SDK (not served by Maven): only the members this project calls.
package com.tencent.cloud.libqcloudtts.engine.offlineModule.auth;

/**
 * Outcome of the offline engine's licence check.
 */
public enum AuthErrorCode {
    OFFLINE_AUTH_SUCCESS(0, "success");

    private final int code;
    private final String message;

    AuthErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
