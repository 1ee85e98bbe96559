/*
 * Checks that when the server's home config has a welcome page whose image URL is a video, the
 * splash shows its video view and reaches the playing state. The server is started once in a
 * static block, and the welcomePage entry set on its store is removed after the test.
 */
package com.evterio.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.firsteye.MaAnShanApplication;
import com.evterio.firsteye.R;
import com.evterio.firsteye.ui.activity.SplashActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

/** The splash's welcome ad when the server's welcome page is a video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class)
public class SplashVideoTest {

    private static final String VIDEO = "http://127.0.0.1/media/video/welcome.mp4";

    static {
        try {
            TestBackend.startServer();
        } catch (java.io.IOException e) {
            // A static block cannot throw a checked exception, so a failed server start is
            // rethrown as ExceptionInInitializerError and fails class loading.
            throw new ExceptionInInitializerError(e);
        }
    }

    private JSONObject config;

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
        // Removes the welcome page from the shared config so later tests get no welcome ad; config
        // is set only inside the test, so this relies on the test having run.
        config.remove("welcomePage");
    }

    @Test
    public void aVideoWelcomePagePlaysInTheSplashVideoView() throws Exception {
        BackendServer server = TestBackend.startServer();
        config = server.store().data.getJSONObject("homeConfig");
        // The welcome page is shown, lasts 5, and has a single entry whose URL is the video.
        config.put("welcomePage", JSON.parseObject("{\"show\":\"1\",\"displayTime\":\"5\",\"imgs\":[{\"imgUrl\":\"" + VIDEO + "\"}]}"));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before it
        // can prepare it: here 5000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(VIDEO)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Marks a start that is not the first, with the user agreement already given.
        SpManager.getInstance().set("FIRST_OPEN", false);
        SpManager.getInstance().set("USER_AGREEMENT_KEY", true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        EmptyControlVideo video = splash.findViewById(R.id.sf_video);
        // Playback starts asynchronously, so the test waits until the player reports the playing
        // state.
        TestBackend.idleUntil(() -> video.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, video.getCurrentState());
    }
}
