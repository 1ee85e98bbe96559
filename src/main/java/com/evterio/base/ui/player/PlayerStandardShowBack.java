/*
 * Video player built on JZVideoPlayerStandard with its own layout, adding a back button, a title
 * and a loading indicator. It forwards the player's state callbacks (playing, paused, progress,
 * complete, error) to an optional PlayListener and OnStateError. It hides the seek bar when
 * RippleApi reports live mode and sets the fullscreen orientation on every click. The setters only
 * store flags that later callbacks read, so setTopViewGone must come before setUp,
 * setScreenOrientation before a click, and setVerticalLive and setPlayStatus before playback
 * updates.
 */
package com.evterio.base.ui.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.utils.ToastUtils;

public class PlayerStandardShowBack extends JZVideoPlayerStandard {
    public ImageView back;
    public TextView tvTitle;
    private boolean isHide;
    private OnStateError onStateError;
    private View.OnClickListener listener;
    private ProgressBar loading;

    /**
     * True selects landscape for fullscreen and false selects portrait; it is applied on each
     * click.
     */
    private boolean screenOrientation = false;
    private String title;
    /**
     * Only read in vertical-live mode, where it decides which controls are hidden.
     */
    private boolean playStatus = false;

    public PlayerStandardShowBack(Context context) {
        super(context);
    }

    private boolean isVerticalLive = false;

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;

    }

    public void setVerticalLive(boolean verticalLive) {
        isVerticalLive = verticalLive;
        if (verticalLive) {
            // Vertical live streams fill and crop the view instead of letting the video letterbox.
            setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PlayerStandardShowBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // SAVE_PROGRESS is static, so turning it off affects every JZ player in the process, not
        // just this one.
        JZVideoPlayer.SAVE_PROGRESS = false;
        back = findViewById(R.id.back);
        tvTitle = findViewById(R.id.title);

        // These views come from player_standard_with_back, the layout returned by getLayoutId, and
        // the state callbacks below use them.
        loading = findViewById(R.id.loading);
    }

    public void setScreenOrientation(boolean screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_standard_with_back;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Replaces View's listener registration, so an outside listener is not attached to the
        // view itself and is instead called from onClick after the player's own handling.
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (screenOrientation) {  //横屏
            // FULLSCREEN_ORIENTATION is a static shared by all players, so the last player clicked
            // decides the orientation of the next fullscreen entry.
            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // In fullscreen the back button keeps its current visibility; in other modes isHide hides
        // it.
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            back.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // Only a player whose title is exactly this string shows a toast on error; OnStateError is
        // called for every error.
        if ("广播".equals(title)) {
            ToastUtils.show("广播地址失效");
        }
        if (onStateError != null) {
            onStateError.onStateError(true);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Both this layout's loading view and the base class's progress spinner are hidden once
        // frames play.
        loading.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
        JZVideoPlayer.SAVE_PROGRESS = false;
        if (playListener != null) {
            playListener.onPlay();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        loading.setVisibility(GONE);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onStatePreparingChangingUrl(int cacheLevel, long offset) {
        super.onStatePreparingChangingUrl(cacheLevel, offset);
    }

    @Override
    public void startProgressTimer() {
        super.startProgressTimer();
        // Live streams cannot be seeked, so the seek bar is disabled and made INVISIBLE, which
        // keeps its layout space.
        if (RippleApi.getInstance().isLive()) {
            progressBar.setEnabled(false);
            progressBar.setVisibility(INVISIBLE);

        } else {
            progressBar.setEnabled(true);
            progressBar.setVisibility(VISIBLE);
        }
        if (isVerticalLive) {

            // In vertical-live mode playStatus true hides the whole bottom bar, and false hides
            // only the fullscreen button.
            if (playStatus) {
                bottomContainer.setVisibility(View.GONE);
            } else {
                fullscreenButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startWindowTiny() {
        //不进入小窗模式
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playListener != null) {
            playListener.onComplete();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (playListener != null) {
            playListener.onPause();
        }
        // The bottom bar is hidden again on pause, since pausing can bring the controls back.
        if (isVerticalLive) {
            if (playStatus) {
                bottomContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // Each progress tick is forwarded with the percentage, the current position and the total
        // duration.
        if (playListener != null) {
            playListener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // The seek-bar rule from startProgressTimer is applied again when entering fullscreen.
        if (RippleApi.getInstance().isLive()) {
            progressBar.setEnabled(false);
            progressBar.setVisibility(INVISIBLE);

        } else {
            progressBar.setEnabled(true);
            progressBar.setVisibility(VISIBLE);
        }


    }

    public void setTopViewGone(boolean isHide) {
        this.isHide = isHide;
    }

    public void setOnStateError(OnStateError onStateError) {
        this.onStateError = onStateError;
    }

    private PlayListener playListener;

    /**
     * Reports errors with true as the argument every time onStateError fires.
     */
    public interface OnStateError {
        void onStateError(boolean isError);
    }

    /**
     * Each method is called after the base class has handled the matching state change.
     */
    public interface PlayListener {
        void onPlay();

        void onPause();

        void onProgress(int progress, long elapsedTime, long duration);

        void onComplete();
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }
}
