package com.tencent.tmf.core.api;

/**
 * TMF base core: its build number and the log switch of the TMF components.
 */
public class TMFBaseCore {

    private static final int BUILD_NO = 1;

    private static volatile boolean logEnable;

    public static int getBuildNo() {
        return BUILD_NO;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }
}
