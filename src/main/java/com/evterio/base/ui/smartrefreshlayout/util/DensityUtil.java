package com.evterio.base.ui.smartrefreshlayout.util;

import android.content.res.Resources;

/**
 * dp to pixels by the system display density.
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
