/*
 * Converts between dp and px and reads screen size from display metrics.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversion and screen size. The overloads without a context use the system display
 * metrics.
 */
public class DPUtils {

    public static int dp2px(float dp) {
        // Adding 0.5f before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses the context's own resources, which can carry different metrics than the system's.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
