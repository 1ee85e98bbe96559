package com.evterio.collect;

import android.util.Log;

/**
 * Collects the older UI's statistics messages (page views and actions, built by
 * UtilsTools.collToServer) in the log.
 */
public class OnairCollect {

    private static final String TAG = "OnairCollect";

    public static void getBaseMessage(String message) {
        Log.i(TAG, message);
    }
}
