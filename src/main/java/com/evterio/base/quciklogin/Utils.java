package com.evterio.base.quciklogin;

import android.content.Context;

/**
 * Size helpers of the quick-login page.
 */
public class Utils {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
