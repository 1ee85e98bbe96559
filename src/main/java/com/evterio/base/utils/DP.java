package com.evterio.base.utils;

/**
 * Short name for debug logging, same as Logger.d.
 */
public class DP {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
