/*
 * Tests ShortVideoActivity opened with a channel, the module id "m-sv-list" and a title, as the
 * feed's "more" opens it. setUp waits for the first page of 10 videos. Scrolling to the end loads
 * the other 4, and tapping video 12 starts ShortVideoDetailTabActivity, with ShortVideoSession
 * holding the tapped position and the whole play list. Search refuses an empty box with a toast
 * and replaces the list with the keyword's videos, read from the ShortVideoListAdapter's data.
 */
package com.evterio.news.page.waterfall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TestBackend;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.news.R;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The short-video list of the stand-in's module "m-sv-list" (14 videos), as the feed's "more"
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortVideoActivityTest {

    @After
    public void settle() throws Exception {
        // Runs after every test to pair with TestBackend.start in setUp.
        TestBackend.settle();
    }

    /**
     * The activity and its list are set in setUp and shared by both tests.
     */
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        ChannelItem channel = new ChannelItem();
        channel.set_id("ch-video");
        channel.setPageId("page-video");
        Intent intent = new Intent(app, ShortVideoActivity.class);
        intent.putExtra(ShortVideoActivity.CHANNEL_ITEM_KEY, channel);
        // The module id chooses which video list the backend returns.
        intent.putExtra(ShortVideoActivity.MY_MOUDLEID, "m-sv-list");
        intent.putExtra(ShortVideoActivity.MY_TITLE, "小视频");
        activity = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerview);
        // Each test starts from the first page, 10 of the 14 videos.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void theListPagesAndATapOpensTheDetailOnTheTappedVideo() throws Exception {
        // Scrolling to the last item of the first page leads the list to load the next page.
        list.smoothScrollToPosition(9);
        // Advancing the clock 2 s lets the smooth scroll finish and any load it starts begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 14 is the first page of 10 plus the remaining 4.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(14, list.getAdapter().getItemCount());

        // After scrolling and idling, row 12 is laid out, so findViewHolderForAdapterPosition does
        // not return null.
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(12).itemView.performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoDetailTabActivity.class.getName(), detail.getComponent().getClassName());
        // The session shared with the detail screen holds the tapped position and the play list it
        // indexes.
        assertEquals(12, ShortVideoSession.getInstance().getCurrentPosition());
        ShortVideoInfoModel tapped = ShortVideoSession.getInstance().getPlayList().get(12);
        assertEquals("山城夜市小吃合集", tapped.getTitle());
        // The detail intent carries the tapped video's userid as MEDIA_NUM_ID.
        assertEquals(tapped.getUserid(), detail.getStringExtra("MEDIA_NUM_ID"));
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndListsTheVideosOfAKeyword() throws Exception {
        EditText box = activity.findViewById(R.id.editText);
        // The box is still empty, so the search is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("山城");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list is awaited at 3 items, the keyword's results, where it held 10 before.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("山城步道漫游", "山城雨后的梯坎", "山城夜市小吃合集"), titles());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter's data, not from views, so rows not on screen count too.
        for (ShortVideoInfoModel video : ((ShortVideoListAdapter) list.getAdapter()).getData()) {
            titles.add(video.getTitle());
        }
        return titles;
    }
}
