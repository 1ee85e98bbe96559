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

    /** What became of a permission request. */
    public interface IPermissionCallBack {
        void onSuccess();

        void onFailed(String msg, String[] lackPermissions);
    }

    /**
     * Asks for the permissions not yet granted and tells callback once the user has answered (at
     * once when all are granted). The answer arrives through the activity's permission result,
     * handed to onRequestPermissionsResult.
     */
    public static void requestPermissionCommon(android.app.Activity activity, String[] permissions, IPermissionCallBack callback) {
        java.util.List<String> lacking = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        if (lacking.isEmpty()) {
            callback.onSuccess();
            return;
        }
        int requestCode = REQUEST_CODE_BASE + PENDING.size();
        PENDING.put(requestCode, callback);
        activity.requestPermissions(lacking.toArray(new String[0]), requestCode);
    }

    /**
     * The answer to a request made by requestPermissionCommon; false for another request.
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IPermissionCallBack callback = PENDING.remove(requestCode);
        if (callback == null) {
            return false;
        }
        java.util.List<String> denied = new java.util.ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onSuccess();
        } else {
            callback.onFailed("permission denied", denied.toArray(new String[0]));
        }
        return true;
    }

    private static final int REQUEST_CODE_BASE = 0x4d00;
    private static final java.util.Map<Integer, IPermissionCallBack> PENDING = new java.util.concurrent.ConcurrentHashMap<>();
}
