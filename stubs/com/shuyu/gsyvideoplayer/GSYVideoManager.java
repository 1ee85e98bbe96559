// Stand-in of the GSYVideoPlayer library (com.shuyu.gsyvideoplayer, not served by Maven): only the members this project calls.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * The library's player manager: one player plays at a time, the one that started last. This
 * stand-in shows no window-fullscreen player.
 */
public class GSYVideoManager {

    private static GSYVideoPlayer currentPlayer;

    /**
     * Called by a player that starts: the one that played before is released.
     */
    public static void setCurrentPlayer(GSYVideoPlayer player) {
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.release();
        }
        currentPlayer = player;
    }

    /**
     * Leaves a player shown full-window in the context's activity; true when there was one (the
     * back press is then used up). None is ever shown here.
     */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public static void onPause() {
        if (currentPlayer != null) {
            currentPlayer.onVideoPause();
        }
    }

    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }
}
