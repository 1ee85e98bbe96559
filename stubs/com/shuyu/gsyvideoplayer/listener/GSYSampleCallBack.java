// Stand-in of the GSYVideoPlayer library (not served): the player's callback, only the members this project calls.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events with empty defaults; callers override the ones they need. objects[0] is the
 * title, objects[1] the player.
 */
public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    public void onClickStartIcon(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
