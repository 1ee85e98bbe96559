/*
 * Robolectric tests of the fragment-based UI that MainActivity hosts, run under a plain
 * Application. Each test starts a backend tied to the app, builds MainActivity, and presses its
 * skip button. Tests move through the UI by clicking views or posting EventBus events. They wait
 * with TestBackend.idleUntil on conditions read through helpers: top() for the last fragment,
 * feed() for a column's list, url() for the page a web view loaded, and tabNames() for the column
 * strip. Server state is checked through server.store() or the legacy user-info URL, and tearDown
 * destroys the activity so its pages stop getting events.
 */
package com.evterio.firsteye.legacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import androidx.appcompat.app.AlertDialog;

import com.evterio.base.TestBackend;
import com.evterio.firsteye.Consts;
import com.evterio.firsteye.MainActivity;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.UpdateUgcMediaEvent;
import com.evterio.firsteye.ui.fragment.MainFragment;
import com.evterio.firsteye.ui.fragment.first.CommentDetailTabFragment;
import com.evterio.firsteye.ui.fragment.fourth.BindUserInfoFragment;
import com.evterio.firsteye.ui.fragment.fourth.CollFragment;
import com.evterio.firsteye.ui.fragment.fourth.HisFragment;
import com.evterio.firsteye.ui.fragment.fourth.LoginFragment;
import com.evterio.firsteye.ui.fragment.fourth.UpdatePasswordFragment;
import com.evterio.firsteye.ui.fragment.fourth.UserInfoFragment;
import com.evterio.firsteye.ui.fragment.home.ADTabFragment;
import com.evterio.firsteye.ui.fragment.home.HomeTabFragment;
import com.evterio.firsteye.ui.fragment.home.LiveTabFragment;
import com.evterio.firsteye.ui.fragment.home.NewsDetailTabFragment;
import com.evterio.firsteye.ui.fragment.home.SearchTabFragment;
import com.evterio.firsteye.ui.fragment.home.VideoDetailFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.LegacyEndpoints;
import me.yokeyword.fragmentation.SupportFragment;

/** The shell's older UI, hosted by MainActivity: the column home, its feeds and the detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyUiTest {

    /**
     * Set up again for each test and destroyed in tearDown.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new backend for each test, tied to this application; its store holds the seed users,
        // the comments and the uploads that the tests check.
        server = TestBackend.start(app);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        activity = controller.get();
        // Every test starts past the skip button.
        activity.findViewById(R.id.skip).performClick();
    }

    @After
    public void tearDown() throws Exception {
        // Pending backend work finishes while the pages still exist, and only then is the activity
        // destroyed.
        TestBackend.settle();
        // The pages stay registered for events until their views go.
        controller.pause().stop().destroy();
    }

    @Test
    public void explicitIntentShowsTheServersColumns() throws Exception {
        // The column strip is filled from the server, so the test waits until it has three names.
        TestBackend.idleUntil(() -> tabNames().size() == 3);

        List<String> names = tabNames();
        assertEquals("头条", names.get(0));
        assertEquals("本地", names.get(1));
        assertEquals("区县", names.get(2));
    }

    @Test
    public void aFeedRowOpensTheOldDetail() throws Exception {
        TestBackend.idleUntil(() -> tabNames().size() == 3);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0)).getChildAt(1).performClick();
        TestBackend.idleUntil(() -> feed("本地") != null && feed("本地").getAdapter() != null);

        ListView feed = feed("本地");
        // getView builds a fresh row for position 0 instead of finding one on screen. Clicking its
        // news_layout still reaches the row's listener.
        View row = feed.getAdapter().getView(0, null, feed);
        assertEquals("社区食堂开到家门口", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.news_layout).performClick();
        TestBackend.idleUntil(() -> top() instanceof NewsDetailTabFragment);

        SupportFragment detail = top();
        assertTrue(detail instanceof NewsDetailTabFragment);
        assertEquals("社区食堂开到家门口", ((TextView) detail.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aSavedFavouriteIsListedInFavourites() throws Exception {
        // The user id is stored before the favourite is saved, so the favourite is kept for that
        // seed user.
        SharedPreferencesHelper.getInstance(activity, "firsteye").putString(Consts.USERID, "legacy-seed-1");
        openFirstRowOf("本地");
        top().getView().findViewById(R.id.save_pic).performClick();
        // The test waits for the toast that confirms the save, then lets backend work finish
        // before going back.
        TestBackend.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.settle();
        activity.onBackPressed();
        TestBackend.idleUntil(() -> !(top() instanceof NewsDetailTabFragment));

        openMine();
        activity.findViewById(R.id.colltxt).performClick();
        // favourites() reads R.id.listview of whatever page is on top. The same helper serves the
        // history page.
        TestBackend.idleUntil(() -> top() instanceof CollFragment && favourites().getAdapter() != null);

        ListView favourites = favourites();
        assertEquals(1, favourites.getAdapter().getCount());
        View row = favourites.getAdapter().getView(0, null, favourites);
        assertEquals("社区食堂开到家门口", ((TextView) row.findViewById(R.id.item_title)).getText().toString());

        // Clearing asks for confirmation, and the list then drops to no rows.
        confirm(R.id.cleartxt);
        TestBackend.idleUntil(() -> favourites.getAdapter().getCount() == 0);
        assertEquals(0, favourites.getAdapter().getCount());
    }

    @Test
    public void anArticlesCommentIsCountedUnderItsIdAndTheArticleIsInHistory() throws Exception {
        SharedPreferencesHelper.getInstance(activity, "firsteye").putString(Consts.USERID, "legacy-seed-1");
        openFirstRowOf("本地");
        View detail = top().getView();
        // The detail page's URL carries the article id and company id, and more parameters follow
        // the last "&".
        assertTrue(url("text_detail.html").contains("/text_detail.html?id=L2001&companyId=cqxwzx&"));
        ((TextView) detail.findViewById(R.id.comment_content)).setText("好消息");
        detail.findViewById(R.id.comment_send).performClick();
        // The server counts comments per article id; one send should give exactly 1.
        TestBackend.idleUntil(() -> server.store().count("comment", "L2001") == 1);

        // The count is asked again when the comment page closes.
        detail.findViewById(R.id.comment_pic).performClick();
        // Lets 200 ms of delayed tasks run after the click before waiting for the comment page.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        TestBackend.idleUntil(() -> top() instanceof CommentDetailTabFragment);
        assertTrue(url("comment.html").endsWith("/comment.html?id=L2001&companyId=cqxwzx&userId=legacy-seed-1"));
        WebView comments = top().getView().findViewById(R.id.main_view);
        // False means the comment web view loads a same-site URL, here with another page number,
        // by itself.
        assertFalse(shadowOf(comments).getWebViewClient().shouldOverrideUrlLoading(comments, url("comment.html") + "&page=2"));
        assertLinkToAnotherSiteGoesOut(comments);
        TestBackend.settle();
        // Closing the comment page makes the detail page ask for the count again; its count view
        // turns visible with "1".
        activity.onBackPressed();
        TextView count = detail.findViewById(R.id.total_size);
        TestBackend.idleUntil(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());

        TestBackend.settle();
        // The second back closes the detail page itself.
        activity.onBackPressed();
        TestBackend.idleUntil(() -> !(top() instanceof NewsDetailTabFragment));
        openMine();
        activity.findViewById(R.id.histxt).performClick();
        TestBackend.idleUntil(() -> top() instanceof HisFragment && favourites().getAdapter() != null);
        ListView history = favourites();
        // The article opened above is the only history entry.
        assertEquals(1, history.getAdapter().getCount());
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("社区食堂开到家门口", ((TextView) row.findViewById(R.id.item_title)).getText().toString());

        confirm(R.id.cleartxt);
        TestBackend.idleUntil(() -> history.getAdapter().getCount() == 0);
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void theOldHomesMineButtonShowsTheMinePage() throws Exception {
        // Posting StartBrotherEvent pushes the given page on top; url() then waits until it has
        // loaded home.html.
        EventBus.getDefault().post(new StartBrotherEvent(HomeTabFragment.newInstance()));
        url("home.html");
        top().getView().findViewById(R.id.user_layout).performClick();
        TestBackend.idleUntil(() -> top() instanceof MainFragment);
        shadowOf(getMainLooper()).idle();
        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(top().getView().findViewById(R.id.colltxt).isShown());
    }

    @Test
    public void mineClearsTheCacheAndLogsOutThroughItsDialogs() throws Exception {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity, "firsteye");
        prefs.putString(Consts.USERID, "legacy-seed-1");
        // Puts something into the "cache" preferences so that clearing has an effect the test can
        // see.
        SharedPreferencesHelper.getInstance(activity, "cache").putString("cache", "<html/>");
        openMine();

        confirm(R.id.hcrel);
        // After the confirmed clear, the stored cache reads as empty.
        assertEquals("", SharedPreferencesHelper.getInstance(activity, "cache").getString("cache"));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        confirm(R.id.exitbtn);
        // Logging out through its dialog removes the stored user id.
        assertEquals("", prefs.getString(Consts.USERID));
    }

    @Test
    public void searchLivesAndTopicsLoadTheirH5Pages() throws Exception {
        activity.findViewById(R.id.search).performClick();
        TestBackend.idleUntil(() -> top() instanceof SearchTabFragment);
        View search = top().getView();
        ((TextView) search.findViewById(R.id.search_content)).setText("老街");
        search.findViewById(R.id.okbtn).performClick();
        // The search page URL is SEARCHURL followed by the UTF-8 URL-encoded query.
        assertEquals(Consts.SEARCHURL + URLEncoder.encode("老街", "UTF-8"), url("search_home.html"));
        TestBackend.settle();
        activity.onBackPressed();

        activity.findViewById(R.id.live).performClick();
        TestBackend.idleUntil(() -> top() instanceof LiveTabFragment);
        assertEquals(Consts.LIVEURL, url("live_list.html"));
        TestBackend.settle();
        activity.onBackPressed();

        activity.findViewById(R.id.focus_layout).performClick();
        // There is no wait for the page type here, because url() waits for special_list.html to
        // load.
        assertEquals(Consts.TBGZURL, url("special_list.html"));
    }

    @Test
    public void theOldPagesHandALinkToAnotherSiteToTheSystem() throws Exception {
        EventBus.getDefault().post(new StartBrotherEvent(HomeTabFragment.newInstance()));
        url("home.html");
        WebView home = top().getView().findViewById(R.id.main_view);
        // On the home page a same-site link returns true and still becomes the last loaded URL, so
        // the page loads it by itself. The live page instead returns false.
        assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, Consts.HOMETABURL.replace("home.html", "next.html")));
        assertEquals(Consts.HOMETABURL.replace("home.html", "next.html"), shadowOf(home).getLastLoadedUrl());
        assertLinkToAnotherSiteGoesOut(home);
        TestBackend.settle();
        activity.onBackPressed();

        activity.findViewById(R.id.live).performClick();
        TestBackend.idleUntil(() -> top() instanceof LiveTabFragment);
        url("live_list.html");
        WebView live = top().getView().findViewById(R.id.main_view);
        assertFalse(shadowOf(live).getWebViewClient().shouldOverrideUrlLoading(live, Consts.LIVEURL + "?page=2"));
        assertLinkToAnotherSiteGoesOut(live);
        TestBackend.settle();
        activity.onBackPressed();

        // An ADTabFragment with these arguments is pushed to show the topics page.
        EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", Consts.TBGZURL, "专题", "")));
        TestBackend.idleUntil(() -> top() instanceof ADTabFragment);
        url("special_list.html");
        assertLinkToAnotherSiteGoesOut(top().getView().findViewById(R.id.main_view));
    }

    /** A link of the page in view to another site goes to the system, not into the view. */
    private void assertLinkToAnotherSiteGoesOut(WebView web) {
        // The last loaded URL is recorded first, so the test can prove that the outside link was
        // not loaded into the view.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/page.html"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Takes the next started activity off the shadow's queue, so each call checks the intent
        // from its own link.
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://example.org/page.html", out.getDataString());
    }

    @Test
    public void aClosedPortraitVideoStopsFollowingTheSensor() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer, so that the video page has a sensor to register a listener with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        TestBackend.idleUntil(() -> tabNames().size() == 3);
        // The event with a video URL and the type "video" opens VideoDetailFragment.
        EventBus.getDefault().post(new UpdateUgcMediaEvent("http://127.0.0.1/media/video/v-1.mp4", "video"));
        TestBackend.idleUntil(() -> top() instanceof VideoDetailFragment);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());

        activity.onBackPressed();
        TestBackend.idleUntil(() -> !(top() instanceof VideoDetailFragment));
        // After back has closed the video page, no sensor listener is left registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** The seed user's password is not the one that the code login sends. */
    @Test
    public void oldLoginRefusesAnEmptyPhoneAndLogsInWithTheServersCode() throws Exception {
        openMine();
        activity.findViewById(R.id.logintxt).performClick();
        TestBackend.idleUntil(() -> top() instanceof LoginFragment);
        View login = top().getView();

        login.findViewById(R.id.loginbtn).performClick();
        // Logging in with an empty phone field shows this toast and does nothing else.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.username)).setText("13900001111");
        login.findViewById(R.id.yzmbtn).performClick();
        LegacyEndpoints legacy = LegacyEndpoints.of(server.store());
        // Waits until the server has recorded a code for that phone, then types the same code into
        // the password field.
        TestBackend.idleUntil(() -> legacy.lastCode("13900001111") != null);
        ((TextView) login.findViewById(R.id.pass)).setText(legacy.lastCode("13900001111"));
        login.findViewById(R.id.loginbtn).performClick();
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity, "firsteye");
        // The test waits on the nickname, which the login stores together with the user id.
        TestBackend.idleUntil(() -> "老用户".equals(prefs.getString(Consts.NICKNAME)));

        assertEquals("legacy-seed-1", prefs.getString(Consts.USERID));
        assertEquals("老用户", prefs.getString(Consts.NICKNAME));
    }

    @Test
    public void theProfilePagesHeadPhotoIsUploadedAndBecomesTheUsersHead() throws Exception {
        SharedPreferencesHelper prefs = openProfile();
        UserInfoFragment page = (UserInfoFragment) top();
        File photo = new File(activity.getCacheDir(), "picked.png");
        // Three known bytes, which must reach the server's upload record unchanged.
        Files.write(photo.toPath(), new byte[]{7, 8, 9});

        page.userpic.performClick();
        // The head photo click starts a pick activity for a result. receiveResult then hands back
        // the file's URI as if it had been picked.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload dialog is showing while the upload runs, and it has closed once the head URL
        // is stored.
        assertTrue(page.dialog.isShowing());
        TestBackend.idleUntil(() -> !prefs.getString(Consts.HEADIMG).isEmpty());

        String head = prefs.getString(Consts.HEADIMG);
        assertFalse(page.dialog.isShowing());
        assertEquals(head, legacyUser("legacy-seed-1").getString("headImgUrl"));
        // The store is read under its own lock, so that the server's threads do not change it
        // during the reads.
        synchronized (server.store()) {
            com.alibaba.fastjson.JSONArray uploads = server.store().data.getJSONArray("ugcUploads");
            com.alibaba.fastjson.JSONObject upload = uploads.getJSONObject(uploads.size() - 1);
            // The stored head URL ends in the latest upload's token followed by "/head.jpg".
            assertTrue(head.endsWith("/" + upload.getString("uploadToken") + "/head.jpg"));
            assertArrayEquals(new byte[]{7, 8, 9}, (byte[]) upload.get("file"));
        }
    }

    /** The server does not know the user, so it refuses the new head. */
    @Test
    public void aRefusedHeadUpdateClosesTheUploadDialog() throws Exception {
        SharedPreferencesHelper prefs = openProfile();
        // openProfile stored the seed user; this replaces it with an id that the server does not
        // know.
        prefs.putString(Consts.USERID, "legacy-unknown");
        UserInfoFragment page = (UserInfoFragment) top();
        File photo = new File(activity.getCacheDir(), "picked.png");
        Files.write(photo.toPath(), new byte[]{7, 8, 9});

        page.userpic.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(page.dialog.isShowing());
        TestBackend.idleUntil(() -> !page.dialog.isShowing());

        assertFalse(page.dialog.isShowing());
        // The refused update leaves the stored head empty.
        assertEquals("", prefs.getString(Consts.HEADIMG));
    }

    /** The server does not know the user, so it refuses to bind the phone. */
    @Test
    public void aPhoneTheServerRefusesToBindIsNotStored() throws Exception {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity, "firsteye");
        prefs.putString(Consts.USERID, "legacy-unknown");
        openMine();
        activity.findViewById(R.id.setting_layout).performClick();
        TestBackend.idleUntil(() -> top() instanceof BindUserInfoFragment);
        top().getView().findViewById(R.id.phone_layout).performClick();
        TestBackend.idleUntil(() -> top() instanceof UpdatePasswordFragment);
        View bind = top().getView();
        ((TextView) bind.findViewById(R.id.username)).setText("13900002222");
        bind.findViewById(R.id.yzmbtn).performClick();
        LegacyEndpoints legacy = LegacyEndpoints.of(server.store());
        TestBackend.idleUntil(() -> legacy.lastCode("13900002222") != null);
        ((TextView) bind.findViewById(R.id.yzm_edit)).setText(legacy.lastCode("13900002222"));
        bind.findViewById(R.id.loginbtn).performClick();
        // The bind page closes back to BindUserInfoFragment even though the server refused, and no
        // phone is stored.
        TestBackend.idleUntil(() -> top() instanceof BindUserInfoFragment);

        assertTrue(top() instanceof BindUserInfoFragment);
        assertEquals("", prefs.getString(Consts.PHONE));
    }

    @Test
    public void theProfilePagesBirthdayAndSexArePicked() throws Exception {
        SharedPreferencesHelper prefs = openProfile();
        UserInfoFragment page = (UserInfoFragment) top();
        assertEquals("男", page.sextxt.getText().toString());

        ((View) page.birthtxt.getParent()).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 means May and the page shows 1990-05-06.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> "1990-05-06".equals(page.birthtxt.getText().toString()));
        ((View) page.sextxt.getParent()).performClick();
        // Picks item 1, the second entry of the sex list. The page then shows the second option
        // and the server stores sex as "0".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestBackend.idleUntil(() -> "女".equals(page.sextxt.getText().toString()));

        assertEquals("1990-05-06", prefs.getString(Consts.BIRTHDAY));
        assertEquals("女", prefs.getString(Consts.SEX));
        com.alibaba.fastjson.JSONObject user = legacyUser("legacy-seed-1");
        assertEquals("1990-05-06", user.getString("birthday"));
        assertEquals("0", user.getString("sex"));
    }

    /** The signed-in seed user's "个人信息" page. */
    private SharedPreferencesHelper openProfile() throws Exception {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity, "firsteye");
        prefs.putString(Consts.USERID, "legacy-seed-1");
        // A sex is stored up front, so the page opens showing it.
        prefs.putString(Consts.SEX, "男");
        openMine();
        activity.findViewById(R.id.userinforel).performClick();
        TestBackend.idleUntil(() -> top() instanceof UserInfoFragment);
        return prefs;
    }

    private com.alibaba.fastjson.JSONObject legacyUser(String id) throws Exception {
        // Reads the user from the server's HTTP endpoint and returns the "data" object of its JSON
        // answer.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/legacy/user/info?id=" + id).openStream()) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void openFirstRowOf(String column) throws Exception {
        TestBackend.idleUntil(() -> tabNames().size() == 3);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0)).getChildAt(tabNames().indexOf(column)).performClick();
        TestBackend.idleUntil(() -> feed(column) != null && feed(column).getAdapter() != null);
        ListView feed = feed(column);
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.news_layout).performClick();
        TestBackend.idleUntil(() -> top() instanceof NewsDetailTabFragment);
    }

    /** "我的" of the column home: the sub-home on its user tab. */
    private void openMine() throws Exception {
        // Waits until the user button exists, clicks it, and then waits for the favourites entry
        // as the sign that the mine page is up.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.user_layout) != null);
        activity.findViewById(R.id.user_layout).performClick();
        TestBackend.idleUntil(() -> activity.findViewById(R.id.colltxt) != null);
    }

    /** Taps the view of the top page that asks, then the dialog's positive button. */
    private void confirm(int id) {
        // The main looper is idled after the click so that the dialog shows, and again after the
        // positive click so that its action runs. A latest dialog that is not an androidx
        // AlertDialog fails the cast.
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The url of the page "name" once a web view of the window has loaded it. */
    private String url(String name) throws Exception {
        // A one-element array, so that the lambda can store the URL it found. idleUntil keeps
        // searching the whole window until a web view has loaded the page.
        String[] url = new String[1];
        TestBackend.idleUntil(() -> (url[0] = loaded(activity.getWindow().getDecorView(), name)) != null);
        assertNotNull(name, url[0]);
        return url[0];
    }

    private static String loaded(View view, String name) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            // Matches "/name" anywhere in the URL, query included. For example, "list.html" would
            // not match ".../live_list.html", because no slash comes right before it. The children
            // of a WebView are never searched.
            return url != null && url.contains("/" + name) ? url : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = loaded(((ViewGroup) view).getChildAt(i), name);
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    private ListView favourites() {
        return (ListView) top().getView().findViewById(R.id.listview);
    }

    private List<String> tabNames() {
        List<String> names = new ArrayList<>();
        View strip = activity.findViewById(R.id.tab);
        // Until the strip exists the result is an empty list, so waiting for three names keeps
        // waiting instead of throwing.
        if (strip != null) {
            ViewGroup tabs = (ViewGroup) ((ViewGroup) strip).getChildAt(0);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                // Each child of the strip's first child is read as a TextView.
                names.add(((TextView) tabs.getChildAt(i)).getText().toString());
            }
        }
        return names;
    }

    /** The list of the column page whose name is name. */
    private ListView feed(String name) {
        // Walks three levels of fragments: the activity's fragments, their children, and their
        // children's children. A page matches only if its "title" argument equals name and its
        // view has already been created.
        for (Fragment root : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment home : root.getChildFragmentManager().getFragments()) {
                for (Fragment page : home.getChildFragmentManager().getFragments()) {
                    if (page.getArguments() != null && name.equals(page.getArguments().getString("title"))
                            && page.getView() != null) {
                        return (ListView) page.getView().findViewById(R.id.mListView);
                    }
                }
            }
        }
        return null;
    }

    private SupportFragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Null when there are no fragments, or when the last one is not a SupportFragment.
        Fragment last = fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
        return last instanceof SupportFragment ? (SupportFragment) last : null;
    }
}
