// Stand-in of the mini-program SDK's debug switch (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.utils;

import android.content.Context;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

/**
 * Per-app debug switch, kept in prefs "mini_debug".
 */
public final class DebugUtil {

    private DebugUtil() {
    }

    public static void setDebugEnabled(String appId, boolean enabled, boolean save) {
        if (save) {
            AppLoaderFactory.g().getContext().getSharedPreferences("mini_debug", Context.MODE_PRIVATE)
                    .edit().putBoolean(appId, enabled).apply();
        }
    }
}
