// Stand-in of the AndroidAutoSize library (me.jessyan.autosize, not served): only the members this project calls.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * The system's status bar height in pixels, 0 when the system defines none.
     */
    public static int getStatusBarHeight() {
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? Resources.getSystem().getDimensionPixelSize(resourceId) : 0;
    }
}
