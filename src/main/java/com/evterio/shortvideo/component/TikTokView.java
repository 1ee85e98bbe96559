/*
 * Inflates a layout holding a cover image and a play mark, and switches their visibility as the
 * player reports play states. Of the IControlComponent callbacks, only onPlayStateChanged and
 * getView do anything; the rest are empty, so this layer never drives the player and only follows
 * it.
 */
package com.evterio.shortvideo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.shortvideo.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The layer over a short video of the pager: its cover until the video plays, and a play mark
 * while it is paused. Added to the player's controller when its page starts playing.
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    private final ImageView thumb;
    private final ImageView playMark;

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must contain iv_thumb and iv_play, because the state switch uses
        // both views without checking them.
        inflate(context, R.layout.sv_layout_tiktok_view, this);
        thumb = findViewById(R.id.iv_thumb);
        playMark = findViewById(R.id.iv_play);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        // Returning the frame itself is what the controller places over the video.
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Idle shows the cover without the mark, playing hides both, and paused shows only the
        // mark. Any other state, such as preparing or buffering, leaves the views as the last
        // handled state set them.
        switch (playState) {
            case VideoView.STATE_IDLE:
                thumb.setVisibility(VISIBLE);
                playMark.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                playMark.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(GONE);
                playMark.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
