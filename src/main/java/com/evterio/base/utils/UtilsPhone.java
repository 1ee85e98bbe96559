package com.evterio.base.utils;

import android.content.Context;

/**
 * Phone and app facts for reports.
 */
public class UtilsPhone {

    /**
     * versionName of this app.
     */
    public static String getAppVersion(Context context) {
        return ApplicationUtils.getVersionName(context);
    }
}
