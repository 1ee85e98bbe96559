package com.evterio.base.ui.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.evterio.base.ui.image.ImageBinder;

/**
 * The JiaoZi standard player of the lists and the TV page, with the library's own layout. Like
 * PlayerStandardShowBack it reports its states to a listener, hides the seek bar for live
 * streams and picks the fullscreen orientation per click; each start from the cover counts one
 * view (addPvCount).
 */
public class VideoPlayerStandard extends JZVideoPlayerStandard {

    private PlayLisenter playLisenter;
    private boolean living;
    private boolean tease;
    private boolean checkAdapter;
    private boolean screenOrientation;

    public VideoPlayerStandard(Context context) {
        super(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }

    /**
     * A live stream has no end: its seek bar is hidden and disabled while it plays.
     */
    public void setLiving(boolean living) {
        this.living = living;
    }

    /**
     * A listen-programme ("tease") stream is sound only: its cover stays on show while it plays.
     */
    public void setTease(boolean tease) {
        this.tease = tease;
    }

    /**
     * In a list, each start puts the shared picture mode back to the library's ADAPTER type
     * (other players, such as the vertical live one, switch it to crop).
     */
    public void setCheckAdapter(boolean checkAdapter) {
        this.checkAdapter = checkAdapter;
    }

    /**
     * true: fullscreen in landscape; false: in portrait.
     */
    public void setScreenOrientation(boolean screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setIvThumb(String url) {
        ImageBinder.bind(thumbImageView, url, R.drawable.default_img);
    }

    @Override
    public void onClick(View v) {
        JZVideoPlayer.FULLSCREEN_ORIENTATION = screenOrientation
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        super.onClick(v);
    }

    @Override
    public void startVideo() {
        if (checkAdapter) {
            JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        }
        super.startVideo();
        if (playLisenter != null) {
            playLisenter.addPvCount();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playLisenter != null) {
            playLisenter.onPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (playLisenter != null) {
            playLisenter.onPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playLisenter != null) {
            playLisenter.onComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (playLisenter != null) {
            playLisenter.onError();
        }
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        if (playLisenter != null) {
            playLisenter.onProgress(progress, position, duration);
        }
    }

    @Override
    public void startProgressTimer() {
        super.startProgressTimer();
        showSeekBar();
    }

    private void showSeekBar() {
        progressBar.setEnabled(!living);
        progressBar.setVisibility(living ? INVISIBLE : VISIBLE);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro,
                tease ? VISIBLE : thumbImg, bottomPro, retryLayout);
    }

    /**
     * The library builds a new player of this class for fullscreen; it takes over this one's
     * settings and listener, so the callbacks go on there.
     */
    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        JZVideoPlayer fullscreen = JZVideoPlayerManager.getSecondFloor();
        if (fullscreen instanceof VideoPlayerStandard) {
            VideoPlayerStandard player = (VideoPlayerStandard) fullscreen;
            player.playLisenter = playLisenter;
            player.living = living;
            player.tease = tease;
            player.screenOrientation = screenOrientation;
            player.showSeekBar();
        }
        if (playLisenter != null) {
            playLisenter.startWindowFullscreen();
        }
    }

    public interface PlayLisenter {
        void onPlay();

        void onPause();

        void onComplete();

        void onError();

        void onProgress(int progress, long position, long duration);

        void startWindowFullscreen();

        void addPvCount();
    }
}
