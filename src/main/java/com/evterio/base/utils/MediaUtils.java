package com.evterio.base.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Media store helpers.
 */
public class MediaUtils {

    /**
     * Hands a saved picture or video to the media scanner so it shows up in the album.
     */
    public static void scannerMediaFromSdcard(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
