// Stand-in of the mini-program SDK's preferences helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.utils;

import android.content.SharedPreferences;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

/**
 * The SDK's own preferences ("mini_sdk_sp") of the current account; clean() forgets the instance
 * so the next account gets its own.
 */
public final class SharedPreferencesUtil {

    private static SharedPreferences preference;

    private SharedPreferencesUtil() {
    }

    public static synchronized SharedPreferences getPreference() {
        if (preference == null) {
            preference = AppLoaderFactory.g().getSharedPreference(true, "mini_sdk_sp");
        }
        return preference;
    }

    public static synchronized void clean() {
        preference = null;
    }
}
