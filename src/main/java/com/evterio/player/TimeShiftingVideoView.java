package com.evterio.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * TV/radio player with time shift. Live: a "直播" tag and no progress. Replay of a programme: a
 * progress bar over the programme's length (setTotalTime, seconds) that counts the seconds played
 * and can be dragged; when the programme has played to its end the listener is told how long it
 * played (onResetPlayIntervalTime), so the page moves on to the next one. Radio shows its cover.
 * On mobile data a prompt asks before playing.
 */
public class TimeShiftingVideoView extends StandardGSYVideoPlayer {

    private ImageView ivThumb;
    private ImageView startButton;
    private SeekBar progressBar;
    private TextView currentTime;
    private TextView totalTimeView;
    private View liveTag;
    private View networkLayout;

    private long totalTime;
    private int playedTime;
    private boolean isDraging;
    private OnProgressChangeListener changeListener;
    private OnPlayPauseListener playPauseListener;

    private final Runnable startTime = new Runnable() {
        @Override
        public void run() {
            if (!isDraging) {
                playedTime++;
                progressBar.setProgress(playedTime);
                currentTime.setText(DateUtils.formatElapsedTime(playedTime));
            }
            if (totalTime > 0 && playedTime >= totalTime) {
                int played = playedTime;
                cancelStartTime();
                if (changeListener != null) {
                    changeListener.onResetPlayIntervalTime(played);
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public TimeShiftingVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initView();
    }

    public TimeShiftingVideoView(Context context) {
        super(context);
        initView();
    }

    public TimeShiftingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_time_shifting_video;
    }

    private void initView() {
        ivThumb = findViewById(R.id.iv_time_shift_thumb);
        startButton = findViewById(R.id.start);
        progressBar = findViewById(R.id.progress);
        currentTime = findViewById(R.id.current);
        totalTimeView = findViewById(R.id.total);
        liveTag = findViewById(R.id.tv_time_shift_live);
        networkLayout = findViewById(R.id.ll_time_shift_network);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playPauseListener != null) {
                    playPauseListener.onPlayPasue(mCurrentState == CURRENT_STATE_PLAYING);
                }
            }
        });
        findViewById(R.id.tv_time_shift_network_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                networkLayout.setVisibility(GONE);
                if (playPauseListener != null) {
                    playPauseListener.onPlayBy4G();
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentTime.setText(DateUtils.formatElapsedTime(progress));
                    if (changeListener != null) {
                        changeListener.onProgressChange(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDraging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDraging = false;
                playedTime = seekBar.getProgress();
                seekTo(playedTime * 1000L);
            }
        });
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (startButton != null) {
            startButton.setImageResource(state == CURRENT_STATE_PLAYING
                    ? R.drawable.jz_click_pause_selector : R.drawable.jz_click_play_selector);
        }
    }

    /**
     * The source is ready: the progress counts from here.
     */
    public void setIsDraging() {
        isDraging = false;
        removeCallbacks(startTime);
        postDelayed(startTime, 1000);
    }

    /**
     * Stops counting; the next source counts from 0.
     */
    public void cancelStartTime() {
        removeCallbacks(startTime);
        playedTime = 0;
        progressBar.setProgress(0);
        currentTime.setText(DateUtils.formatElapsedTime(0));
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        progressBar.setMax((int) totalTime);
        totalTimeView.setText(DateUtils.formatElapsedTime(totalTime));
    }

    /**
     * live: the live tag instead of the progress; type 1 (radio) shows the cover.
     */
    public void hideShowProgressView(boolean live, int type) {
        int progressVisibility = live ? GONE : VISIBLE;
        progressBar.setVisibility(progressVisibility);
        currentTime.setVisibility(progressVisibility);
        totalTimeView.setVisibility(progressVisibility);
        liveTag.setVisibility(live ? VISIBLE : GONE);
        ivThumb.setVisibility(type == 1 ? VISIBLE : GONE);
    }

    public ImageView getIvThumb() {
        return ivThumb;
    }

    /**
     * Plays the source set up, unless the device is on mobile data and the user has not yet
     * chosen to play on it (isClickPlay): then the prompt shows.
     */
    public void showNetwork(boolean isClickPlay) {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && !isClickPlay) {
            networkLayout.setVisibility(VISIBLE);
        } else {
            networkLayout.setVisibility(GONE);
            startPlayLogic();
        }
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setPlayPauseListener(OnPlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);

        void onResetPlayIntervalTime(int scrollTime);
    }

    public interface OnPlayPauseListener {
        /**
         * isPlaying: the start button was pressed while playing (pause), else while stopped.
         */
        void onPlayPasue(boolean isPlaying);

        void onPlayBy4G();
    }
}
