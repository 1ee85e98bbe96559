package com.evterio.base.utils;

/**
 * Guards a button against repeated taps.
 */
public class SingleClickUtils {

    private static final long MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * True when at least a second has passed since the previous call, i.e. this tap should be
     * handled; every call counts as a tap.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean handle = now - lastClickTime >= MIN_DELAY_TIME;
        lastClickTime = now;
        return handle;
    }
}
