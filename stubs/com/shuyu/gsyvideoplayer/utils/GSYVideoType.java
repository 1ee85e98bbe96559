// Stand-in of the GSYVideoPlayer library (com.shuyu.gsyvideoplayer, not served by Maven): only the members this project calls.
package com.shuyu.gsyvideoplayer.utils;

/**
 * The global video scaling mode (0 = default, fit inside).
 */
public class GSYVideoType {

    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }
}
