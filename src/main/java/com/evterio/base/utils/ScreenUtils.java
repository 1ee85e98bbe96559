package com.evterio.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen unit helpers.
 */
public class ScreenUtils {

    /**
     * dp to whole pixels with the context's display metrics.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
