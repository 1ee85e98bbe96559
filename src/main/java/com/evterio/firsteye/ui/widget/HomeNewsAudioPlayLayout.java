/*
 * A horizontal mini-player bar for news audio that mirrors the shared PlayService. onResume, which
 * the host must call itself because a View has no such callback, shows the bar half a second later
 * when a NEWS item is loaded and hides it otherwise. Clicks close playback, toggle play and pause,
 * or open the item's detail page. While attached, the bar also follows AudioPlayEvent messages
 * from EventBus, and isPlaying stays in step with the play/pause icon.
 */
package com.evterio.firsteye.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.firsteye.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeNewsAudioPlayLayout extends LinearLayout implements View.OnClickListener {
    private PlayPauseView audioPlayOrPause;
    private ImageView close;
    private TextView newsTitle;
    /**
     * Mirrors the icon state: flipped by a toggle click and then overwritten by type 2 and type 3
     * events and by onResume.
     */
    private boolean isPlaying = false;

    public HomeNewsAudioPlayLayout(Context context) {
        this(context, null);
    }

    public HomeNewsAudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Children are inflated into this layout before initViews, which needs them to exist for
        // findViewById.
        inflate(context, R.layout.core_home_audioplay_view_layout, this);
        initViews();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events reach the bar only while
        // it is in a window.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        audioPlayOrPause = findViewById(R.id.audioPlayOrPause);
        close = findViewById(R.id.close);
        newsTitle = findViewById(R.id.newsTitle);
        audioPlayOrPause.setOnClickListener(this);
        close.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void onResume() {
        PlayService playService = RippleApi.getInstance().getPlayService();
        // With no play service the visibility is left as it was.
        if (playService != null) {
            Music playingMusic = playService.getPlayingMusic();
            if (playingMusic != null && playingMusic.getType() == Music.Type.NEWS) {
                // The runnable keeps the service and item read now; the playing state is read
                // again when it runs 500 ms later, but the title comes from the captured item.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                        if (playService.isPlaying()) {
                            audioPlayOrPause.play();
                            isPlaying = true;
                        } else {
                            audioPlayOrPause.pause();
                            isPlaying = false;
                        }
                        newsTitle.setText(playingMusic.getTitle());
                    }
                }, 500);
            } else {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            // The bar hides even when nothing is loaded; stop and notification cancel happen only
            // if an item is present.
            setVisibility(GONE);
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
        } else if (v == audioPlayOrPause) {
            // The icon flips at once on the tap, before the service call below.
            isPlaying = !isPlaying;
            if (isPlaying) {
                audioPlayOrPause.play();
            } else {
                audioPlayOrPause.pause();
            }
            // Called last: the status event it posts sets the flag and icon to the real state.
            RippleApi.getInstance().getPlayService().playPause();
        } else if (v == this) {
            // A tap on the bar itself opens the detail page keyed by the playing item's id; with
            // nothing loaded the tap does nothing.
            Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
            if (playingMusic != null) {
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID", playingMusic.getId());
                Router.launchMediaNumNewsActivity(v.getContext(), bundle, false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        // Type 1 stops playback and hides the bar, type 2 shows the play icon and type 3 the pause
        // icon; other types and a missing item change nothing.
        int type = event.type;
        Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
        if (playingMusic != null) {
            if (type == 1) {
                playingMusic.setPlaying(false);
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
                setVisibility(GONE);
            } else if (type == 2) {
                playingMusic.setPlaying(true);
                audioPlayOrPause.play();
                isPlaying = true;
            } else if (type == 3) {
                playingMusic.setPlaying(true);
                audioPlayOrPause.pause();
                isPlaying = false;
            }
        }
    }
}
