// Stand-in of the mini-program SDK's host-identity helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.utils;

public final class QUAUtil {

    private QUAUtil() {
    }

    /** The host is never the platform's own messenger app. */
    public static boolean isQQMainApp() {
        return false;
    }
}
