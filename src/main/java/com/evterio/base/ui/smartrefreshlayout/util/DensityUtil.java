package com.evterio.base.ui.smartrefreshlayout.util;

import com.evterio.base.utils.DPUtils;

/**
 * dp to pixels by the system display density.
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return DPUtils.dp2px(dpValue);
    }
}
