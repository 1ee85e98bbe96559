package com.evterio.base.quciklogin;

import android.content.Context;

import com.evterio.base.utils.DPUtils;

/**
 * Size helpers of the quick-login page.
 */
public class Utils {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, int dpValue) {
        return DPUtils.dp2px(context, dpValue);
    }
}
