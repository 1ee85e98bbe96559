/*
 * Exercises the volunteer-team screens against the test backend, with the centre's company and
 * product ids committed to SpManager before each test. One test opens the team list and taps its
 * search entry, which starts a second WishTeamActivity. It submits a query with the Enter key and
 * follows a result into that team's details. The other test adds a team without members to the
 * server's store, opens its details by id, and removes the team again in a finally block.
 */
package com.evterio.newtimes_center;

import static com.evterio.newtimes_center.NewTimesScreens.shows;
import static com.evterio.newtimes_center.NewTimesScreens.tapRow;
import static com.evterio.newtimes_center.NewTimesScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.newtimes_center.page.wishteam.WishTeamActivity;
import com.evterio.newtimes_center.page.wishteam.WishTeamDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Volunteer teams: searching by name, and a team's members. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h760dp")
public class WishTeamTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // Committed before any screen is built, since these screens are launched without ids of
        // their own.
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", "sjzx_demo");
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", "sjzx_product");
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void aSearchListsTheMatchingTeamsAndOpensOnesMembers() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only records an intent on the plain activity; the list screen is then built from
        // that intent.
        WishTeamActivity.launch(list, false);
        Activity teams = Robolectric.buildActivity(WishTeamActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(teams, "夕阳红助老服务队"));

        teams.findViewById(R.id.tv_search_wish).performClick();
        // The search screen is another WishTeamActivity, built from the intent the list started on
        // the tap.
        Activity search = Robolectric.buildActivity(WishTeamActivity.class, shadowOf(teams).getNextStartedActivity()).setup().get();
        EditText searchBox = search.findViewById(R.id.et_search_wish);
        searchBox.setText("社区");
        // A full key press, down then up, is dispatched, so the query is submitted as it would be
        // from the keyboard.
        searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> shows(search, "滨江社区环保志愿队"));
        assertTrue(shows(search, "南坪社区四点半课堂"));
        // A team that does not match the query must be absent, which shows the list was filtered
        // rather than only extended.
        assertFalse(shows(search, "夕阳红助老服务队"));

        tapRow(search, "滨江社区环保志愿队");
        Activity details = Robolectric.buildActivity(WishTeamDetailsActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // Once one member shows, the members have loaded, so the checks below test that same
        // response, including that a member of another team is absent.
        waitFor(() -> shows(details, "王队长"));
        assertTrue(shows(details, "李明"));
        assertTrue(shows(details, "队长"));
        assertFalse(shows(details, "陈阿姨"));
    }

    @Test
    public void aTeamWithoutMembersShowsItsNameAndIntroduction() throws Exception {
        // start is called again to get the BackendServer whose store holds the data the screens
        // load.
        BackendServer server = TestBackend.start(RuntimeEnvironment.getApplication());
        JSONObject team = new JSONObject();
        team.put("teamId", "team-new");
        team.put("name", "新成立的读书志愿队");
        team.put("intro", "刚刚成立，还没有队员。");
        JSONArray teams;
        // The store is shared with the server's threads, so it is edited only while holding its
        // lock.
        synchronized (server.store()) {
            teams = server.store().data.getJSONObject("newTimes").getJSONObject("centres")
                    .getJSONObject("sjzx_demo").getJSONArray("teams");
            teams.add(team);
        }
        // The finally block removes the added team even when an assertion fails, so later tests
        // see the store unchanged.
        try {
            Activity list = Robolectric.buildActivity(Activity.class).setup().get();
            WishTeamDetailsActivity.launch(list, "team-new");
            Activity details = Robolectric.buildActivity(WishTeamDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            waitFor(() -> shows(details, "新成立的读书志愿队"));
            assertTrue(shows(details, "刚刚成立，还没有队员。"));
        } finally {
            synchronized (server.store()) {
                // Removes the very JSONObject added above, under the same lock.
                teams.remove(team);
            }
        }
    }
}
