// Stand-in of the mini-program SDK's theme manager (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

/**
 * Follows the system's night mode.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    public static ThemeManager g() {
        return INSTANCE;
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isDarkMode() {
        Context context = AppLoaderFactory.g().getContext();
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
