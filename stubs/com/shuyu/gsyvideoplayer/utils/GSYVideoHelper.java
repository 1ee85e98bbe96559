// Stand-in of the GSYVideoPlayer library (not served): the list-player helper, only the members this project calls.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays a list's videos in one shared player: the row at the play position and tag gets the
 * player in its container, every other row its cover image and play button.
 */
public class GSYVideoHelper {

    private final StandardGSYVideoPlayer mGsyVideoPlayer;
    private GSYVideoHelperBuilder mVideoOptionBuilder;
    private int mPlayPosition = -1;
    private String mPlayTAG = "NULL";

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        mGsyVideoPlayer = player;
    }

    /**
     * Binds a row: the player when the row is the one playing, else the cover (imgView) with the
     * play button shown.
     */
    public void addVideoPlayer(int position, View imgView, String TAG, ViewGroup container, View playBtn) {
        container.removeAllViews();
        if (position == mPlayPosition && TAG.equals(mPlayTAG)) {
            ViewGroup parent = (ViewGroup) mGsyVideoPlayer.getParent();
            if (parent != null) {
                parent.removeView(mGsyVideoPlayer);
            }
            container.addView(mGsyVideoPlayer);
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            container.addView(imgView);
        }
    }

    /**
     * Plays the builder's url in the shared player, from the start.
     */
    public void startPlay() {
        mGsyVideoPlayer.release();
        mGsyVideoPlayer.setUp(mVideoOptionBuilder.mUrl, mVideoOptionBuilder.mCacheWithPlay, mVideoOptionBuilder.mVideoTitle);
        mGsyVideoPlayer.setVideoAllCallBack(mVideoOptionBuilder.mVideoAllCallBack);
        mGsyVideoPlayer.startPlayLogic();
    }

    public void setPlayPositionAndTag(int playPosition, String playTAG) {
        mPlayPosition = playPosition;
        mPlayTAG = playTAG;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public String getPlayTAG() {
        return mPlayTAG;
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return mGsyVideoPlayer;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder videoOptionBuilder) {
        mVideoOptionBuilder = videoOptionBuilder;
    }

    /**
     * What the next {@link #startPlay()} plays. The full-screen options are for a full-screen
     * window, which this stand-in never shows.
     */
    public static class GSYVideoHelperBuilder {
        private String mUrl;
        private String mVideoTitle = "";
        private boolean mCacheWithPlay;
        private GSYSampleCallBack mVideoAllCallBack;

        public GSYVideoHelperBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            mCacheWithPlay = cacheWithPlay;
            return this;
        }

        public GSYVideoHelperBuilder setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
            mVideoAllCallBack = videoAllCallBack;
            return this;
        }

        public GSYVideoHelperBuilder setHideActionBar(boolean hideActionBar) {
            return this;
        }

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            return this;
        }

        public GSYVideoHelperBuilder setNeedLockFull(boolean needLockFull) {
            return this;
        }

        public GSYVideoHelperBuilder setAutoFullWithSize(boolean autoFullWithSize) {
            return this;
        }

        public GSYVideoHelperBuilder setShowFullAnimation(boolean showFullAnimation) {
            return this;
        }

        public GSYVideoHelperBuilder setLockLand(boolean lockLand) {
            return this;
        }
    }
}
