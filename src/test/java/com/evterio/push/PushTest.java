/*
 * Reruns MaAnShanApplication's start with consent stored, logs a user in, and binds the music
 * service that the home screen uses. One test then checks that building HomeActivity stores the
 * device's registration id under the user's id in the server's alias map. The others check that
 * push payloads start screens whose schemes and extras match the content type. A payload arrives
 * either as a notification-opened broadcast or as a PUSH_MODEL extra on the home intent.
 * awaitStarted drains the recorded started intents until one has the wanted scheme.
 */
package com.evterio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.evterio.base.TestBackend;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.firsteye.MaAnShanApplication;
import com.evterio.firsteye.ui.activity.HomeActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.PushEndpoints;
import cn.jpush.android.api.JPushInterface;

/** Push: the device's alias on the push server, and a tapped notification routed to its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class)
public class PushTest {

    static {
        try {
            TestBackend.startServer();
        } catch (java.io.IOException e) {
            // A static block cannot throw a checked exception, so a failed start fails class
            // loading instead.
            throw new ExceptionInInitializerError(e);
        }
    }

    private Application app;

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
        // Clears the user saved in setUp so it does not carry into other tests.
        UserInfoManager.saveUserId("");
    }

    /**
     * A later start of the app (consent given, so push and the rest start with it) with a
     * logged-in user; the home screen binds the music service.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
        // onCreate runs again on the existing application so its start path runs with
        // USER_AGREEMENT_KEY now set.
        MaAnShanApplication.sApp.onCreate();
        UserInfoManager.saveUserId("fans-push-1");
        // The service's binder is registered with the shadow application, so binding to
        // PlayService connects to this instance.
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayService.class), service.onBind(null));
    }

    @Test
    public void theHomeScreenRegistersTheDeviceUnderTheUserOnThePushServer() throws Exception {
        // The device's id, from which the push stand-in makes the registration id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7f3a");
        Robolectric.buildActivity(HomeActivity.class).setup();
        BackendServer server = TestBackend.startServer();
        String device = JPushInterface.getRegistrationID(app);
        // Registration reaches the server asynchronously, so the test waits for this device's id
        // to appear in the alias map before checking its value.
        TestBackend.idleUntil(() -> PushEndpoints.aliases(server.store()).containsKey(device));
        assertEquals("fans-push-1", PushEndpoints.aliases(server.store()).getString(device));
    }

    @Test
    public void aTappedLiveRoomNotificationOpensTheLiveScreen() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent tapped = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The payload travels as JSON in EXTRA_EXTRA, as in a tapped notification.
        tapped.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"liveRoom\",\"docid\":\"live-101\"}");
        app.sendBroadcast(tapped);

        // The payload's docid must arrive as LIVE_ID, and the livedetail intent must resolve to
        // LiveDetailActivity.
        Intent live = awaitStarted("livedetail");
        assertEquals("live-101", live.getStringExtra("LIVE_ID"));
        assertEquals(LiveDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(live, 0).activityInfo.name);
    }

    @Test
    public void anArticlePushHandedToTheHomeScreenOpensTheArticle() throws Exception {
        Intent home = new Intent(app, HomeActivity.class);
        home.putExtra("PUSH_MODEL", "{\"type\":\"content\",\"docid\":\"doc-1002\",\"articleType\":\"1\","
                + "\"title\":\"社区食堂开进老街 一餐只要十元\"}");
        Robolectric.buildActivity(HomeActivity.class, home).setup();

        // docid maps to DOC_ID and articleType to TYPE, and the medianumdetail scheme must resolve
        // to CommonNewsDetailActivity.
        Intent detail = awaitStarted("medianumdetail");
        assertEquals("doc-1002", detail.getStringExtra("DOC_ID"));
        assertEquals("1", detail.getStringExtra("TYPE"));
        assertEquals(CommonNewsDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
    }

    @Test
    public void aShortVideoPushOpensTheShortVideoPagerForThatVideo() throws Exception {
        Intent home = new Intent(app, HomeActivity.class);
        home.putExtra("PUSH_MODEL", "{\"type\":\"content\",\"docid\":\"sv-4003\",\"articleType\":\"3\"}");
        Robolectric.buildActivity(HomeActivity.class, home).setup();

        Intent pushed = awaitStarted("shortvideodetail");
        assertEquals(ShortVideoDetailTabActivity.class.getName(),
                app.getPackageManager().resolveActivity(pushed, 0).activityInfo.name);
        // articleType 3 goes to the short-video pager, flagged as coming from push, with the docid
        // nested in its request-params bundle.
        assertTrue(pushed.getBooleanExtra("isJPush", false));
        assertEquals("sv-4003", pushed.getBundleExtra(ShortVideoDetailTabActivity.REQUEST_NEXT_PARAMS_KEY).getString("DOC_ID"));
    }

    @Test
    public void aShortVideoPushForAVideoTheServerDoesNotHaveEndsItsLoadingInTheEmptyView() throws Exception {
        Intent home = new Intent(app, HomeActivity.class);
        home.putExtra("PUSH_MODEL", "{\"type\":\"content\",\"docid\":\"sv-gone\",\"articleType\":\"3\"}");
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // The real pager is built from the started intent, for a docid the server has no data for.
        Activity detail = Robolectric.buildActivity(ShortVideoDetailTabActivity.class, awaitStarted("shortvideodetail")).setup().get();

        View empty = detail.findViewById(com.evterio.base.R.id.state_empty_view);
        TestBackend.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The loading view being gone shows loading ended, not just that the empty view appeared.
        assertEquals(View.GONE, detail.findViewById(com.evterio.base.R.id.state_loading_view).getVisibility());
    }

    /** The next screen started with that scheme (others started meanwhile are passed over). */
    private Intent awaitStarted(String scheme) throws InterruptedException {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] found = new Intent[1];
        TestBackend.idleUntil(() -> {
            Intent next;
            // Each call pops one recorded intent, so the non-matching ones are consumed; once none
            // are left, false lets idleUntil run the looper and try again.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getData() != null && scheme.equals(next.getData().getScheme())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
