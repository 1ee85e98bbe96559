package miniapp.internal;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facts about the device that the SDK's start needs.
 */
public class DeviceUtil {

    private static final String SP_NAME = "tmf_mini_sdk";

    /**
     * Whether the user's privacy consent for the SDK is on record.
     */
    public static boolean isPrivacyAgreed(Context context) {
        return context != null && context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean("privacy_agreed", false);
    }

    /**
     * The X5 core ships for ARM only, so devices with an x86 ABI use the system WebView.
     */
    public static boolean isSupportX5(Context context) {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null) {
            for (String abi : abis) {
                if (abi != null && abi.contains("x86")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The device description sent when the Shark channel registers.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("packageName", context == null ? "" : context.getPackageName());
        } catch (JSONException e) {
            // put fails only for non-finite numbers
        }
        return info.toString();
    }
}
