package com.evterio.firsteye.utls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Images of the network kept as files in the app's cache folder, one file per url.
 */
public class ImageTools {

    private static File cacheFile(String url, Context context) {
        return new File(context.getCacheDir(), "images/" + Integer.toHexString(url.hashCode()));
    }

    public static boolean isFileExist(String url, Context context) {
        return cacheFile(url, context).exists();
    }

    /** The cached image of the url; null when there is none. */
    public static Bitmap getBitmap(String url, Context context) {
        return BitmapFactory.decodeFile(cacheFile(url, context).getPath());
    }
}
