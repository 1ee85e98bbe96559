// Stand-in of the mini-program SDK's device-info cache (outside code not served by Maven): only the members this project calls.
package fmtnimi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Device brand and model, kept in prefs "tmf_device_info_cache" once read.
 */
public final class DeviceInfoCache {

    public static String brand;
    public static String model;
    public static SharedPreferences preferences;

    private DeviceInfoCache() {
    }

    public static synchronized String getModel(Context context) {
        if (model == null) {
            if (preferences == null) {
                preferences = context.getSharedPreferences("tmf_device_info_cache", 0);
            }
            model = preferences.getString("k_model", null);
            if (model == null) {
                model = Build.MODEL;
                preferences.edit().putString("k_model", model).apply();
            }
        }
        return model;
    }
}
