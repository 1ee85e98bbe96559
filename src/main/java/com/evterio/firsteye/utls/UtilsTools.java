package com.evterio.firsteye.utls;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

/**
 * Small helpers of the older screens.
 */
public class UtilsTools {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The size in bytes of an existing file; throws when it cannot be opened. */
    public static long getFileSize(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            return in.getChannel().size();
        } finally {
            in.close();
        }
    }
}
