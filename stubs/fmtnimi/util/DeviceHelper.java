// Stand-in of the mini-program SDK's device helper (outside code not served by Maven): only the members this project calls.
package fmtnimi.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * What the scan page asks of the device: boards and ROMs that need the old translucent status bar
 * (none known here) and whether it is a tablet.
 */
public final class DeviceHelper {

    public static final String[] SPECIAL_BOARDS = new String[0];
    public static final String systemDisplay = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
    public static final String romVersion = "";

    private DeviceHelper() {
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
