// Stand-in of the GSYVideoPlayer library (com.shuyu.gsyvideoplayer, not served by Maven): only the members this project calls.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

/**
 * The library's player manager. No GSY player plays in this build, so there is no playback to
 * pause or release and no window-fullscreen player to leave.
 */
public class GSYVideoManager {

    /**
     * Leaves a player shown full-window in the context's activity; true when there was one (the
     * back press is then used up). None is ever shown here.
     */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public static void onPause() {
    }

    public static void releaseAllVideos() {
    }
}
