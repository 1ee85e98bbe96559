package com.evterio.news.page.fullscreen;

import android.os.Bundle;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.news.R;

/**
 * Plays the video of the "url" extra over the whole screen, with the "title" extra on the player;
 * its back button closes the screen. Started by the web pages' JS bridges, and as Router's audio
 * and video player screen (playerstandard://), whose callers pass the video as "VIDEO_URL".
 */
public class VideoFullScreenActivity extends BaseActivity {

    private PlayerStandardShowBack player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_video_fullscreen);
        player = findViewById(R.id.jz_video);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : getIntent().getStringExtra("VIDEO_URL");
        player.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL,
                title == null ? "" : title);
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.back) {
                    finish();
                }
            }
        });
        player.startVideo();
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
