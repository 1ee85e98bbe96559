/*
 * Opens WatchTvActivity for channel tv-1 in group tv-group and waits until the time-shift player
 * is playing that channel's URL. It then finds the channel switcher fragment, taps its second
 * channel, and expects the player to play tv-2's URL with that row marked as playing. setUp
 * records in played every data source the shadow media player is asked to prepare, so the last
 * entry is the source opened most recently. The find helper searches the whole fragment tree,
 * because the switcher may sit in another fragment's child manager.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.TestBackend;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.tv.list.ChangeTvListFragment;
import com.evterio.player.TimeShiftingVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Watch TV: the channel "新闻综合" of the backend stand-in plays on the time-shift player, and the
 * channel switcher lists the channels of its group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchTvTest {

    /**
     * Filled by the media info provider from setUp, in the order sources are prepared; the test
     * reads only its last element.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ARouter.init(app);
        RippleApi.getInstance().setPlayIntervalTime(0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network, so code that asks ConnectivityManager sees a
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every source the shadow MediaPlayer prepares is recorded and given a one-hour duration
        // and a 10 ms preparation delay. Any URL therefore prepares, rather than being unknown to
        // the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(3_600_000, 10);
        });
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void changingChannelPlaysTheChosenChannel() throws Exception {
        // The channel model as the activity receives it; its video URL is the one the player must
        // open first.
        TvItemModel news = new TvItemModel();
        news.set_id("tv-1");
        news.setName("新闻综合");
        news.setTypeName("tv");
        news.setVideoUrl("http://127.0.0.1/tv/live/tv-1.m3u8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchTvActivity.class);
        intent.putExtra("itemModel", news);
        // tabId names the group whose channels the switcher lists.
        intent.putExtra("tabId", "tv-group");
        FragmentActivity activity = Robolectric.buildActivity(WatchTvActivity.class, intent).setup().get();
        TimeShiftingVideoView player = activity.findViewById(R.id.jz_video);

        // Waits on the player view's own state, so the whole start path through the view has run,
        // not only the media player.
        TestBackend.idleUntil(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        // The last prepared source is checked, because played may hold earlier entries.
        assertEquals(DataSource.toDataSource("http://127.0.0.1/tv/live/tv-1.m3u8"), played.get(played.size() - 1));

        ChangeTvListFragment switcher = find(activity.getSupportFragmentManager().getFragments());
        RecyclerView channels = switcher.getView().findViewById(R.id.recycler_view);
        // At least three channels must be loaded before position 1 can be expected to have a view
        // holder.
        TestBackend.idleUntil(() -> channels.getAdapter().getItemCount() >= 3);
        // The name at position 1 is checked before the click, so a changed list order fails here
        // instead of showing up as a wrong stream.
        RecyclerView.ViewHolder city = channels.findViewHolderForAdapterPosition(1);
        assertEquals("都市频道", ((TextView) city.itemView.findViewById(R.id.item_tv_name)).getText().toString());
        city.itemView.performClick();
        // the player starts the new channel half a second after it is set up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both must hold at once: the newest prepared source is tv-2's URL, and the player is in
        // the playing state.
        TestBackend.idleUntil(() -> played.get(played.size() - 1).equals(DataSource.toDataSource("http://127.0.0.1/tv/live/tv-2.m3u8"))
                && player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(DataSource.toDataSource("http://127.0.0.1/tv/live/tv-2.m3u8"), played.get(played.size() - 1));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // isShown is true only when the view and all its ancestors are visible, so the tapped
        // row's playing marker must really be on screen.
        assertTrue(((TextView) channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_tv_playing)).isShown());
    }

    /**
     * Checks each fragment, then its child fragments recursively, before moving on to the next
     * sibling. It returns the first match, or null when the tree has none; the caller would then
     * fail on getView.
     */
    private static ChangeTvListFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ChangeTvListFragment) {
                return (ChangeTvListFragment) fragment;
            }
            ChangeTvListFragment inner = find(fragment.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
