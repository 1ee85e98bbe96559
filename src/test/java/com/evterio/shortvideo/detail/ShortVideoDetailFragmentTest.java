package com.evterio.shortvideo.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.shortvideo.R;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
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

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/**
 * The older GSY short-video page on the list a short-video list hands over (the stand-in's module
 * "m-sv-list"): it opens on the tapped video, playing it, and paging down plays the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortVideoDetailFragmentTest {

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void opensOnTheTappedVideoAndPagingPlaysTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestBackend.start(app);
        JSONObject module = server.store().data.getJSONObject("media").getJSONObject("shortVideoModules")
                .getJSONObject("m-sv-list");
        List<ShortVideoInfoModel> videos = JSON.parseArray(module.getString("results"), ShortVideoInfoModel.class);
        for (ShortVideoInfoModel video : videos) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.getVideos().get(0).getVh5url())),
                    new ShadowMediaPlayer.MediaInfo(16000, 0));
        }
        ShortVideoSession.getInstance().setPlayList(videos);
        ShortVideoSession.getInstance().setCurrentPosition(2);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShortVideoDetailFragment.newInstance("1")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pager = host.findViewById(R.id.recyclerview);

        assertPlaying(pager, 2, "轻轨穿楼瞬间");

        pager.smoothScrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, ShortVideoSession.getInstance().getCurrentPosition());
        assertPlaying(pager, 3, videos.get(3).getTitle());
    }

    /** The page at position shows that title and holds the one player, playing. */
    private static void assertPlaying(RecyclerView pager, int position, String title) {
        RecyclerView.ViewHolder page = pager.findViewHolderForLayoutPosition(position);
        assertEquals(title, ((TextView) page.itemView.findViewById(R.id.tv_shortVideotitle)).getText().toString());
        ViewGroup container = page.itemView.findViewById(R.id.list_item_container);
        assertTrue(container.getChildAt(0) instanceof NormalGSYVideoPlayer);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, ((NormalGSYVideoPlayer) container.getChildAt(0)).getCurrentState());
    }
}
