// Stand-in of the mini-program SDK's string helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.utils;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.utils.VersionUtil;

public final class StringUtil {

    private StringUtil() {
    }

    public static String getString(int resId) {
        return AppLoaderFactory.g().getContext().getString(resId);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when version newer is a later version than current.
     */
    public static boolean needUpdate(String newer, String current) {
        return VersionUtil.versionCompare(current, newer) > 0;
    }
}
