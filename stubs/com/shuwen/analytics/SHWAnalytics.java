// Stand-in of the Shuwen analytics SDK (not served by Maven): only the members this project calls.
package com.shuwen.analytics;

import android.app.Application;
import android.support.v4.util.ArrayMap;
import android.util.Log;

/**
 * Plain analytics stand-in: events are written to the log instead of being sent to the log server.
 */
public class SHWAnalytics {

    private static final String TAG = "SHWAnalytics";

    private static SHWAnalyticsConfig config;

    public static void init(Application application, SHWAnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
        Log.i(TAG, "init, log server " + (analyticsConfig == null ? null : analyticsConfig.getLogServer()));
    }

    public static void recordEvent(String eventName, ArrayMap<String, String> arguments) {
        if (config == null) {
            Log.w(TAG, "recordEvent before init: " + eventName);
            return;
        }
        Log.i(TAG, "event " + eventName + " " + arguments);
    }
}
