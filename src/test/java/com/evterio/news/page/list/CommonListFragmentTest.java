/*
 * Drives a channel feed fragment inside a bare Robolectric activity against the local TestBackend,
 * asserting on the rows its adapter reports and on the texts each row shows once bound. open()
 * adds the fragment and waits for its first rows, scrollToEnd() advances the main looper so the
 * feed asks for more, and TestBackend.idleUntil polls until a row count is reached. row() builds
 * and lays out a fresh holder for a position each time it is called, so a check reads what the
 * adapter would bind now, not a view on screen. setUp starts the backend and ARouter, and every
 * test ends with settle().
 */
package com.evterio.news.page.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.TestBackend;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.WaterFallShortVideoViewHolder;
import com.evterio.news.page.newsdetail.DetailScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A channel feed as the home pager hosts it, against the backend stand-in: page-headline has 8
 * modules; the first data call brings 7 of them, loading more brings the article list (15).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonListFragmentTest {

    /**
     * Every test ends with TestBackend.settle(), the counterpart of the start() in setUp.
     */
    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    private FragmentActivity activity;
    /**
     * The recycler view of the fragment that open() last added; helpers read the adapter through
     * it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // start()'s return value is not needed here; tests that need the server fetch it again.
        TestBackend.start(RuntimeEnvironment.getApplication());
        // The Application's set-up: CommonListFragment asks ARouter to inject it. ARouter reads the
        // app's versionName, which the manifest does not give yet.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ARouter.init(app);
    }

    @Test
    public void aChannelShowsRowsOfItsModulesAndLoadsMoreAtTheEnd() throws Exception {
        // Eight row types come back, one more than the seven modules of the first call, because
        // the article list contributes rows of its own.
        open("page-headline");
        // banner, notice, custom picture, link grid, topic card, three-picture and article-list rows
        assertEquals(Arrays.asList(0, 2, 1, 15, 4, 7, 13, 13), rowTypes());
        assertTrue(texts(row(0)).contains("长江索道迎来开通七十周年"));
        assertTrue(texts(row(1)).contains("本周六起轨道交通延长运营时间"));
        assertTrue(texts(row(3)).contains("公交查询"));
        assertTrue(texts(row(4)).contains("两会特别报道"));
        assertTrue(texts(row(6)).contains("新建社区食堂开门迎客"));

        scrollToEnd();
        // rowCount() leaves out the footer, so 18 rows means the adapter reports 19 items: the
        // first eight rows plus ten from this load.
        TestBackend.idleUntil(() -> rowCount() == 18);
        assertEquals(18, rowCount());
        // Position 8 is the first row this load added, after the eight rows from the first call.
        assertEquals(5, list.getAdapter().getItemViewType(8));
        assertTrue(texts(row(8)).contains("城市更新项目全面开工"));
        // the module's view count from queryPvUvNumBatch
        assertTrue(texts(row(8)).contains("120"));

        scrollToEnd();
        // The second load adds five more rows, 18 to 23, so row 22 is the last one.
        TestBackend.idleUntil(() -> rowCount() == 23);
        assertEquals(23, rowCount());
        assertTrue(texts(row(22)).contains("社区医院开设夜间门诊"));
    }

    @Test
    public void viewCountsStayWithTheirArticlesBelowAnEmergencyBroadcast() throws Exception {
        // Row 0 is the broadcast (type 14), so each article sits one row lower, and the counts 120
        // and 88 must follow their articles down by that one row.
        open("page-alert");
        assertEquals(14, list.getAdapter().getItemViewType(0));
        assertTrue(texts(row(1)).contains("城市更新项目全面开工"));
        assertTrue(texts(row(1)).contains("120"));
        assertTrue(texts(row(2)).contains("88"));
    }

    @Test
    public void aPageWhoseViewCountRequestFailsStillShowsItsRows() throws Exception {
        // the counter is away: its path answers 404
        Map<String, Object> routes = ReflectionHelpers.getField(TestBackend.startServer(), "routes");
        Object counter = routes.remove("api/xy/toc/v1/queryPvUvNumBatch");
        try {
            open("page-alert");
            assertTrue(texts(row(1)).contains("城市更新项目全面开工"));
        } finally {
            routes.put("api/xy/toc/v1/queryPvUvNumBatch", counter);
        }
    }

    @Test
    public void aRefreshAfterTheEndLoadsTheModulesPastTheFirstSevenAgain() throws Exception {
        // page-refresh: 7 modules that do not page, then the article list (15)
        open("page-refresh");
        scrollToEnd();
        // Seven rows from the modules plus ten from the first load make 17, and the next load
        // brings five more for 22.
        TestBackend.idleUntil(() -> rowCount() == 17);
        scrollToEnd();
        TestBackend.idleUntil(() -> rowCount() == 22);
        assertEquals(22, rowCount());

        ((CommonListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).startRefresh();
        // Back to 7 rows means the refresh dropped every loaded row, and the next scroll bringing
        // 17 shows that loading restarts from the first article page.
        TestBackend.idleUntil(() -> rowCount() == 7);
        scrollToEnd();
        TestBackend.idleUntil(() -> rowCount() == 17);
        assertEquals(17, rowCount());
    }

    @Test
    public void aTapOnAnArticleRowOpensTheDetailByItsScheme() throws Exception {
        open("page-headline");
        scrollToEnd();
        TestBackend.idleUntil(() -> rowCount() == 18);

        // The click goes to a holder that row() has just created and bound, and the activity it
        // starts is read from the shadow as the next started intent.
        row(9).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("medianumdetail://" + activity.getPackageName(), intent.getDataString());
        assertEquals("doc-1502", intent.getStringExtra("DOC_ID"));
    }

    @Test
    public void subscribingToAMediaAccountIsTheFollowTheServerReportsAndASecondTapUndoesIt() throws Exception {
        // The user is logged in before the page opens, so the subscribe tap is sent under this fan
        // id.
        DetailScreens.logIn("fan-follow-1", "订阅的人");
        open("page-local");
        // indexOf(9) finds the first media-account row; it gives -1 if there is none, and row(-1)
        // then fails.
        int media = rowTypes().indexOf(9);
        assertEquals("订阅", subscribeButton(media).getText().toString());

        subscribeButton(media).performClick();
        // Each subscribeButton() call binds a new row, so its label comes from the adapter's data
        // and not from the view that was tapped.
        TestBackend.idleUntil(() -> "已订阅".equals(subscribeButton(media).getText().toString()));
        assertEquals("已订阅", subscribeButton(media).getText().toString());
        // The server, not the label, has to show the follow.
        assertTrue(follows("fan-follow-1", "media-1"));

        subscribeButton(media).performClick();
        TestBackend.idleUntil(() -> "订阅".equals(subscribeButton(media).getText().toString()));
        assertFalse(follows("fan-follow-1", "media-1"));
    }

    @Test
    public void aWaterfallVideoBoundAgainOnALaterPageHandsOnEachVideoOnce() throws Exception {
        // The holder is tested on its own in a plain activity, with no feed or backend data.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Model> videos = new ArrayList<>();
        for (String docid : Arrays.asList("video-3401", "video-3402")) {
            ShortVideoInfoModel video = new ShortVideoInfoModel();
            video.setDocid(docid);
            Model model = new Model();
            model.setSrc("1");
            model.setShortVideoInfoModel(video);
            videos.add(model);
        }
        WaterFallShortVideoViewHolder cell = new WaterFallShortVideoViewHolder(activity);
        cell.setData(videos.get(1), videos, 1, false);
        // Binding the same data to the same holder twice copies what a recycled cell gets on a
        // later page.
        cell.setData(videos.get(1), videos, 1, false);

        cell.findViewById(R.id.imageView).performClick();
        // Two entries for two videos: the second bind must not have added the videos again, and
        // position 1 is the cell's own index.
        assertEquals(2, ShortVideoSession.getInstance().getPlayList().size());
        assertEquals(1, ShortVideoSession.getInstance().getCurrentPosition());
    }

    /** The first account's subscribe button in the media-account row, as the list binds it now. */
    private TextView subscribeButton(int position) {
        RecyclerView accounts = row(position).findViewById(R.id.recyclerView);
        return accounts.getChildAt(0).findViewById(R.id.itemAttention);
    }

    /** The server's follow state (what the article detail asks it). */
    private static boolean follows(String fansId, String attentionFansId) {
        try {
            return DetailScreens.http(OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus",
                    "{\"fansId\":\"" + fansId + "\",\"attentionFansId\":\"" + attentionFansId + "\"}").contains("\"data\"");
        } catch (Exception e) {
            // The checked exception is wrapped so the helper can be called straight from an
            // assertion without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    private void open(String pageId) throws InterruptedException {
        // Each call makes a new activity and replaces the activity and list fields; only the page
        // id differs between channels.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelItem channel = new ChannelItem();
        channel.set_id("ch-headline");
        channel.setName("头条");
        channel.setPageId(pageId);
        CommonListFragment fragment = CommonListFragment.newInstance(channel, 0, new ArrayList<ChannelItem>());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.recycler_view);
        // More than zero rows means the first data call has been bound, and the 600 ms of looper
        // time that follow let delayed main-thread work run before any assertion.
        TestBackend.idleUntil(() -> rowCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Rows of the feed, without the loading footer. */
    private int rowCount() {
        return list.getAdapter().getItemCount() - 1;
    }

    private List<Integer> rowTypes() {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rowCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /** Row i as the list makes, binds and lays it out (rows holding lists fill them in layout). */
    @SuppressWarnings("unchecked")
    private View row(int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View row = holder.itemView;
        // The width is the list's exact width and the height is left free, so the row takes its
        // natural height and nested lists get space to lay out children.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    private void scrollToEnd() {
        // The target is the last adapter position, which is the footer, and three seconds of
        // looper time let the scroll finish and the load-more fire.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Walks depth first, so texts come out in the order the children are laid out.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
