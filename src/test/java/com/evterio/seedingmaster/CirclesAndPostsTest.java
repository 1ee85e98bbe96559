/*
 * Drives the circle screens against the test backend. Each test starts and ends logged out, and
 * tests that need a user log in through DetailScreens.logIn. The tests search for and join a
 * circle and then find it among mine, like and report a dynamic on a circle's page, post a dynamic
 * and see it first in the feed, and open an anchor-circle post with its comments. The helpers
 * texts and row idle the main looper, then walk the window's views for RecyclerView children and
 * read a TextView by id inside each row. Only rows currently laid out are seen.
 */
package com.evterio.seedingmaster;

import static com.evterio.news.page.newsdetail.DetailScreens.logIn;
import static com.evterio.news.page.newsdetail.DetailScreens.scheme;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.seedingmaster.page.MasterHomeFragment;
import com.evterio.seedingmaster.page.circlehome.CircleHomeFragment;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;
import com.evterio.seedingmaster.page.notedetail.NoteDetailActivity;
import com.evterio.ugc.createugc.UgcCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Circles: search and join, a circle's feed with likes; the anchor circle's posts and their comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CirclesAndPostsTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start(app);
        // Logs out so no user carries over from an earlier test.
        IService.getService(IUserData.class).loginOut();
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
        IService.getService(IUserData.class).loginOut();
    }

    @Test
    public void aSearchedCircleJoinedFromItsPageIsInMine() throws Exception {
        logIn("fan-circle-1", "钓鱼的人");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CircleHomeFragment()).commitNow();
        // Waits until all four circle names show on the home before tapping its search entry.
        TestBackend.idleUntil(() -> texts(home, R.id.item_name).size() == 4);
        home.findViewById(R.id.search_layout).performClick();
        Activity search = Robolectric.buildActivity(SearchOrMineCircleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.editText)).setText("江边");
        // The query is set before the search button is tapped, and the results load from the
        // server afterwards.
        search.findViewById(R.id.searchText).performClick();
        TestBackend.idleUntil(() -> texts(search, R.id.item_circle_name).size() == 2);
        // The list's string form keeps top-to-bottom order, so this checks both which circles
        // match and their order.
        assertEquals("[江边跑团, 江边钓友]", texts(search, R.id.item_circle_name).toString());

        // row returns the whole list row, and clicking it opens that circle's page.
        row(search, R.id.item_circle_name, "江边钓友").performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        Activity circle = Robolectric.buildActivity(CircleDetailsDynamicsActivity.class, opened).setup().get();
        TextView apply = circle.findViewById(R.id.tv_apply_circle);
        // The join label loads asynchronously, so the test waits for the not-joined label before
        // clicking, then for the joined label after.
        TestBackend.idleUntil(() -> "加入名堂".equals(apply.getText().toString()));
        apply.performClick();
        TestBackend.idleUntil(() -> "已加入".equals(apply.getText().toString()));

        home.findViewById(R.id.tv_mine_masters).performClick();
        Activity mine = Robolectric.buildActivity(SearchOrMineCircleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Mine must then list exactly the circle joined above.
        TestBackend.idleUntil(() -> texts(mine, R.id.item_circle_name).contains("江边钓友"));
        assertEquals("[江边钓友]", texts(mine, R.id.item_circle_name).toString());
    }

    @Test
    public void aCirclesPageListsItsDynamicsAndALikeRaisesTheCount() throws Exception {
        logIn("fan-circle-2", "看名堂的人");
        Activity circle = Robolectric.buildActivity(CircleDetailsDynamicsActivity.class,
                new Intent(app, CircleDetailsDynamicsActivity.class).putExtra("CIRCLE_NAME", "江边钓友")
                        .putExtra("CIRCLE_ID", "circle-3").putExtra("CIRCLE_COMPANYID", "cqxwzx")).setup().get();
        // Circle-3's page lists two dynamics.
        TestBackend.idleUntil(() -> texts(circle, R.id.content).size() == 2);
        // The pinned dynamic first.
        assertEquals("[本周六钓友聚会，地点在老码头, 今早江边起雾，鱼口很好]", texts(circle, R.id.content).toString());
        // Index 1 is the second row; with no likes yet its like label reads the word rather than a
        // count.
        assertEquals("点赞", texts(circle, R.id.like).get(1));

        row(circle, R.id.content, "今早江边起雾，鱼口很好").findViewById(R.id.likeLayout).performClick();
        TestBackend.idleUntil(() -> "1".equals(texts(circle, R.id.like).get(1)));
        // The server must have counted exactly one support on dyn-1, so one tap sends one like.
        assertEquals(1, server.store().count("support", "dyn-1"));
    }

    @Test
    public void aRowOfACirclesPageIsReportedFromItsSharePanel() throws Exception {
        logIn("fan-circle-3", "举报的人");
        Activity circle = Robolectric.buildActivity(CircleDetailsDynamicsActivity.class,
                new Intent(app, CircleDetailsDynamicsActivity.class).putExtra("CIRCLE_NAME", "江边钓友")
                        .putExtra("CIRCLE_ID", "circle-3").putExtra("CIRCLE_COMPANYID", "cqxwzx")).setup().get();
        TestBackend.idleUntil(() -> row(circle, R.id.content, "今早江边起雾，鱼口很好") != null);
        row(circle, R.id.content, "今早江边起雾，鱼口很好").findViewById(R.id.shareLayout).performClick();
        // The share panel is the latest AlertDialog, and the report item is found by its label,
        // not by a fixed position.
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        panel.clickOnItem(Arrays.asList(panel.getItems()).indexOf("举报"));
        // Idling lets the report dialog opened by that item appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.report_recyclerView);
        reasons.getChildAt(0).performClick();
        // Tapping the first reason sends the report asynchronously, so the test waits until the
        // server has one for dyn-1.
        TestBackend.idleUntil(() -> TestBackend.report("dyn-1") != null);
        JSONObject report = TestBackend.report("dyn-1");
        assertEquals("actions", report.getString("contentType"));
        assertEquals("circle-3", report.getString("circleId"));
        assertEquals("fan-circle-3", report.getString("userId"));
    }

    @Test
    public void aDynamicPostedFromACirclesPageIsListedInItsFeed() throws Exception {
        logIn("fan-circle-4", "跑步的人");
        Intent page = new Intent(app, CircleDetailsDynamicsActivity.class).putExtra("CIRCLE_NAME", "江边跑团")
                .putExtra("CIRCLE_ID", "circle-1").putExtra("CIRCLE_COMPANYID", "cqxwzx");
        Activity circle = Robolectric.buildActivity(CircleDetailsDynamicsActivity.class, page).setup().get();
        TextView apply = circle.findViewById(R.id.tv_apply_circle);
        TestBackend.idleUntil(() -> "加入名堂".equals(apply.getText().toString()));
        apply.performClick();
        // The circle is joined first, waiting on the button label as in the search test.
        TestBackend.idleUntil(() -> "已加入".equals(apply.getText().toString()));

        circle.findViewById(R.id.rightButton).performClick();
        Activity create = Robolectric.buildActivity(UgcCreateActivity.class, shadowOf(circle).getNextStartedActivity()).setup().get();
        ((TextView) create.findViewById(com.evterio.ugc.R.id.contentEdit)).setText("周日清晨六点江边集合");
        create.findViewById(com.evterio.ugc.R.id.iv_publish).performClick();
        // The editor finishes at once on publish while the upload goes on in IPublish, which is
        // awaited next.
        assertTrue(create.isFinishing());
        TestBackend.idleUntil(() -> !IService.getService(IPublish.class).isPublishing());

        // A fresh page built from the same intent reloads the feed from the server.
        Activity again = Robolectric.buildActivity(CircleDetailsDynamicsActivity.class, page).setup().get();
        TestBackend.idleUntil(() -> texts(again, R.id.content).size() == 2);
        // The new dynamic is listed above the older one.
        assertEquals("[周日清晨六点江边集合, 今晚十公里，配速六分]", texts(again, R.id.content).toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void aPostOfTheAnchorCircleOpensWithItsComments() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MasterHomeFragment()).commitNow();
        TestBackend.idleUntil(() -> row(host, R.id.content, "今晚八点直播间见，聊聊老街的故事") != null);

        row(host, R.id.content, "今晚八点直播间见，聊聊老街的故事").performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("newnotedetail", scheme(opened));
        Activity detail = Robolectric.buildActivity(NoteDetailActivity.class, opened).setup().get();
        // Three texts means the post plus its two comments.
        TestBackend.idleUntil(() -> texts(detail, R.id.content).size() == 3);
        // The post, then its comments newest first.
        assertEquals("[今晚八点直播间见，聊聊老街的故事, 想听码头的老故事, 一定准时来]", texts(detail, R.id.content).toString());
    }

    /** The texts of the views with this id in the shown list rows, top to bottom. */
    private static List<String> texts(Activity page, int id) {
        // Idles first so responses already delivered are bound to views before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<>();
        for (View row : rows(page.getWindow().getDecorView())) {
            TextView text = row.findViewById(id);
            // Only visible TextViews count, so a row whose view with this id is hidden adds
            // nothing.
            if (text != null && text.getVisibility() == View.VISIBLE) {
                found.add(text.getText().toString());
            }
        }
        return found;
    }

    /** The list row whose view with this id shows text, null when none does. */
    private static View row(Activity page, int id, String text) {
        // Same idle as texts; the first row top to bottom with a match wins.
        shadowOf(Looper.getMainLooper()).idle();
        for (View row : rows(page.getWindow().getDecorView())) {
            TextView view = row.findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static List<View> rows(View view) {
        List<View> rows = new ArrayList<>();
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A list's direct children are taken whatever their visibility, and the search does
            // not go inside them, so lists nested in a row are not searched.
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildAt(i));
            }
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }
}
