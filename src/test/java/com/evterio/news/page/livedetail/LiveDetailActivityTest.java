/*
 * Opens live rooms and image-text lives through their launch helpers against TestBackend, waiting
 * on the tab count or other loaded text before asserting the title, live state, tab labels and the
 * posts of the child fragments. Two tests edit the server's store directly: one adds posts between
 * polls, one holds the store while the page is destroyed to check that a late answer schedules no
 * new poll. childView() finds a tab's fragment among the child fragments of the top-level
 * fragments. Every test starts logged out and ends with settle().
 */
package com.evterio.news.page.livedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.R;
import com.evterio.news.page.comment.CommentFragment;
import com.evterio.news.page.imgtext.ImageTextFragment;
import com.evterio.news.page.imgtext.ImageTextNewFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Live rooms and image-text lives: what the server says about a live, and its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1000dp")
public class LiveDetailActivityTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // Logging out in setUp makes every test start with no user.
        IService.getService(IUserData.class).loginOut();
    }

    @Test
    public void aLiveOpenedByItsSchemeShowsTitleStateTabsAndPosts() throws Exception {
        LiveDetailActivity activity = open("live-101");
        TabLayout tab = activity.findViewById(R.id.tab);
        // Four tabs means the live's details have loaded, so the title and state read after this
        // are the server's.
        TestBackend.idleUntil(() -> tab.getTabCount() == 4);

        assertEquals("城市夜跑 开跑仪式", text(activity, R.id.tv_title));
        assertEquals("直播未开始，敬请期待", text(activity, R.id.livestate));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.livestate).getVisibility());
        assertEquals(Arrays.asList("图文直播", "互动专区", "精彩回顾", "热卖"), tabTexts(tab));
        View posts = childView(activity, ImageTextNewFragment.class);
        // The posts fill in after the tabs, so the test waits for them separately.
        TestBackend.idleUntil(() -> texts(posts, R.id.content).size() == 2);
        assertEquals(Arrays.asList("选手们正在检录。", "夜跑今晚八点在滨江广场开跑。"), texts(posts, R.id.content));
    }

    @Test
    public void anEndedLiveWithoutReplaySaysSoAndOffersTheReplayDays() throws Exception {
        // This live has ended without a replay: the state text is also shown as a toast, and its
        // tabs differ from live-101's.
        LiveDetailActivity activity = open("live-102");
        TabLayout tab = activity.findViewById(R.id.tab);
        TestBackend.idleUntil(() -> tab.getTabCount() == 4);

        assertEquals("直播已经结束", text(activity, R.id.livestate));
        assertEquals("直播已经结束", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("图文直播", "互动专区", "节目回看", "精彩回顾"), tabTexts(tab));
    }

    @Test
    public void anImageTextLiveShowsItsRoomViewersTabsPostsAndComments() throws Exception {
        // A plain activity launches the page, and the intent it started builds the activity under
        // test.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        LiveImageDetailActivity.launch(feed, "live-301");
        Intent intent = shadowOf(feed).getNextStartedActivity();
        LiveImageDetailActivity activity = Robolectric.buildActivity(LiveImageDetailActivity.class, intent).setup().get();
        TextView viewers = activity.findViewById(R.id.viewCount);
        // The viewer count fills in last of the loaded fields, so it is the signal to assert the
        // rest.
        TestBackend.idleUntil(() -> viewers.getText().length() > 0);

        assertEquals("防汛一线图文直播", text(activity, R.id.tv_title));
        assertEquals("101人参与", viewers.getText().toString());
        assertEquals(Arrays.asList("看现场", "热门评论", "精彩回顾", "热卖"), tabTexts(activity.findViewById(R.id.tab)));
        View posts = childView(activity, ImageTextNewFragment.class);
        TestBackend.idleUntil(() -> texts(posts, R.id.content).size() == 2);
        assertEquals(Arrays.asList("沿江步道已临时封闭。", "上游水位持续上涨。"), texts(posts, R.id.content));
        View comments = childView(activity, CommentFragment.class);
        TestBackend.idleUntil(() -> texts(comments, R.id.content).size() == 1);
        assertEquals("一线记者辛苦了", texts(comments, R.id.content).get(0));
    }

    @Test
    public void theOlderImageTextListShowsPostsOldestFirstAndNewOnesBelow() throws Exception {
        JSONArray posts = new JSONArray();
        // start() is called again here to get the server whose store is edited.
        BackendServer server = TestBackend.start(RuntimeEnvironment.getApplication());
        // Each change to the store is made while holding the store's monitor.
        synchronized (server.store()) {
            // The list placed in the store is kept in posts, so adding to it later changes what
            // the server returns.
            server.store().data.getJSONObject("live").getJSONObject("pictexts").put("live-poll", posts);
            posts.add(post("pt-poll-1", "第一条"));
            posts.add(post("pt-poll-2", "第二条"));
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageTextFragment fragment = ImageTextFragment.newInstance("live-poll");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Two seconds of looper time let the fragment's first request go out before waiting for
        // its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.idleUntil(() -> texts(fragment.getView(), R.id.content).size() == 2);
        assertEquals(Arrays.asList("第一条", "第二条"), texts(fragment.getView(), R.id.content));

        synchronized (server.store()) {
            posts.add(post("pt-poll-3", "第三条"));
            posts.add(post("pt-poll-4", "第四条"));
        }
        // Seven more seconds bring the next poll, which has to add the two new posts below the
        // first two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        TestBackend.idleUntil(() -> texts(fragment.getView(), R.id.content).size() == 4);
        assertEquals(Arrays.asList("第一条", "第二条", "第三条", "第四条"), texts(fragment.getView(), R.id.content));
    }

    @Test
    public void aRefreshAnsweredAfterThePageIsClosedPollsNoMore() throws Exception {
        BackendServer server = TestBackend.start(RuntimeEnvironment.getApplication());
        // no player left current by an earlier test, for this page's pause to pause
        JZVideoPlayer.releaseAllVideos();
        ActivityController<LiveDetailActivity> page = openPage("live-101");
        TabLayout tab = page.get().findViewById(R.id.tab);
        TestBackend.idleUntil(() -> tab.getTabCount() == 4);
        // The live page's fragment sits in R.id.rootView, and its handler is checked after the
        // page is gone.
        LiveDetailFragment fragment = (LiveDetailFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.rootView);

        // the 10 s poll sends its refresh; its answer waits until the page is closed
        synchronized (server.store()) {
            // Eleven seconds pass the 10 s poll while the store's monitor is held, and the page is
            // paused, stopped and destroyed inside the same block.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            page.pause().stop().destroy();
        }
        TestBackend.settle();
        // No message 0 left on the handler means the answer that came after destroy did not
        // schedule another poll.
        assertFalse(fragment.mStateHandler.hasMessages(0));
    }

    /**
     * Builds one post in the shape the server returns for image-text posts, with an empty image
     * list.
     */
    private static JSONObject post(String id, String content) {
        JSONObject post = new JSONObject();
        post.put("picTextId", id);
        post.put("name", "城市台");
        post.put("content", content);
        post.put("ctime", "2024-05-20 18:00:00");
        post.put("images", new JSONArray());
        return post;
    }

    private static LiveDetailActivity open(String liveId) {
        return openPage(liveId).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can move the page through pause,
     * stop and destroy.
     */
    private static ActivityController<LiveDetailActivity> openPage(String liveId) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("LIVE_ID", liveId);
        bundle.putInt("LIVE_POSITION", 0);
        Router.launchLiveDetailActivity(app, bundle, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The route has to build a livedetail URI.
        assertEquals("livedetail", intent.getData().getScheme());
        return Robolectric.buildActivity(LiveDetailActivity.class, intent).setup();
    }

    /** The view of the live page's tab fragment of that class. */
    private static View childView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> tabTexts(TabLayout tab) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tab.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" instead of throwing.
            out.add(String.valueOf(tab.getTabAt(i).getText()));
        }
        return out;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        collect(view, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
