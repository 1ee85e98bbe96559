// Stand-in of the mini-program SDK's permission helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * True when every permission is granted.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
