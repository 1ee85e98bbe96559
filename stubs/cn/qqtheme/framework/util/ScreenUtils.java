// Stand-in of the AndroidPicker library (cn.qqtheme.framework, not served by Maven): only the members this project calls.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
