package com.evterio.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;

/**
 * Stands in for the video player when a live channel is audio (radio): the channel's cover with a
 * play/pause button in its middle. The button shows the state set by setPlayStatus; a tap asks the
 * listener for the other state.
 */
public class RadioFrameLayout extends FrameLayout {

    private final ImageView cover;
    private final ImageView playButton;
    private boolean isPlaying;
    private ClickPlayBack playBack;

    public RadioFrameLayout(Context context) {
        this(context, null);
    }

    public RadioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.click_play_selector);
        int size = DPUtils.dp2px(48);
        addView(playButton, new LayoutParams(size, size, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playBack != null) {
                    playBack.playOrPause(!isPlaying);
                }
            }
        });
    }

    /**
     * Shows the cover picture of the channel.
     */
    public void setData(String imageUrl) {
        ImageBinder.bind(cover, imageUrl, R.drawable.default_img);
    }

    /**
     * true while the audio plays: the button then offers pause.
     */
    public void setPlayStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
        playButton.setImageResource(isPlaying ? R.drawable.click_pasue_selector : R.drawable.click_play_selector);
    }

    public void setPlayBack(ClickPlayBack playBack) {
        this.playBack = playBack;
    }

    public interface ClickPlayBack {
        /**
         * isPlay: the state asked for (true = play).
         */
        void playOrPause(boolean isPlay);
    }
}
