// Stand-in of the TMF platform's licence server (not had here): it always refuses.
package com.tencent.tmf.base.api.license;

/**
 * The platform's answer whether the product's licence for its services is in force. No licence
 * server is had here, so every answer is a refusal.
 */
public final class TMFLicense {

    private TMFLicense() {
    }

    public static boolean isLicensed() {
        return false;
    }
}
