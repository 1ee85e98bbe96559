/*
 * Robolectric tests that drive the launcher activity through the privacy consent dialog to either
 * HomeActivity or MiniHomeActivity, against a backend server started once for the class. setUp
 * clears the SpManager singleton by reflection and starts it again, so each test begins with no
 * stored flags, and registers a real PlayService binder so the home screen's bind connects. Tests
 * that go through the splash call await, which runs the main looper until the splash starts its
 * next screen; home() then builds that screen and records its controller so settle() can destroy
 * it after the test. Tests of a later launch store FIRST_OPEN and USER_AGREEMENT_KEY first, then
 * call the application's onCreate again to act as a new process start.
 */
package com.evterio.firsteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.firsteye.ui.activity.HomeActivity;
import com.evterio.firsteye.ui.activity.MiniHomeActivity;
import com.evterio.firsteye.ui.activity.SplashActivity;
import com.evterio.firsteye.ui.adapter.NewHomePagerAdapter;
import com.evterio.firsteye.ui.widget.NoScrollViewPager;
import com.evterio.news.page.list.CommonListFragment;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import miniapp.internal.X5CoreState;

/** From the launcher to the home screen or basic mode, through the privacy consent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class)
public class SplashToHomeTest {

    /**
     * Controllers of every HomeActivity built through home(), kept so that settle() can take each
     * one through pause, stop and destroy once the test ends.
     */
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    /** Closes the home screens, so that a later test's events (a region change) reach none. */
    @After
    public void settle() throws Exception {
        // TestBackend.settle runs both before the screens are torn down and after it, so work left
        // by the test and work started by the teardown each get their turn before the next test.
        TestBackend.settle();
        for (ActivityController<HomeActivity> home : homes) {
            home.pause().stop().destroy();
        }
        TestBackend.settle();
    }

    /**
     * Sets up HomeActivity with the given intent, either the one the splash started or one built
     * by hand, and registers its controller for teardown. A test that builds HomeActivity some
     * other way has to destroy it itself.
     */
    private HomeActivity home(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        homes.add(home);
        return home.get();
    }

    /**
     * Shared by every test in the class. It is started once, when the class loads.
     */
    private static final BackendServer SERVER;

    static {
        try {
            // A static initializer cannot throw the checked IOException, so it is wrapped in
            // ExceptionInInitializerError; the class then fails to load and every test in it
            // fails.
            SERVER = TestBackend.startServer();
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Each test starts as a fresh install; the home screen binds the music service. */
    @Before
    public void setUp() throws Exception {
        // The SpManager singleton outlives a single test in the same JVM. Nulling its private
        // "instance" field and then calling init makes getInstance hand out a fresh manager for
        // this test's application, so no flag from an earlier test leaks in.
        Field instance = SpManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SpManager.init(RuntimeEnvironment.getApplication());
        // The service is created directly, and its binder is registered with the shadow
        // application. A bindService call for PlayService's component then connects to this binder
        // instead of getting no connection.
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), service.onBind(null));
    }

    /**
     * Returns once the activity has been created, started and resumed; delayed tasks such as the
     * welcome timer have not run yet.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstLaunchAsksForConsent() {
        // With no flags stored, a fresh install, the splash shows the privacy dialog straight
        // away.
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserPrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreeingReachesHomeWithTheServersMenus() throws Exception {
        SplashActivity splash = launch();
        // The right button of the consent dialog. The next assertion shows that it stores
        // USER_AGREEMENT_KEY as true.
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.rightButton).performClick();
        // The default is false, so this passes only if true was actually written.
        assertTrue(SpManager.getInstance().get("USER_AGREEMENT_KEY", false));
        // await allows up to about ten seconds of looper time for the splash to move on.
        Intent next = await(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = home(next);
        NoScrollViewPager pager = home.findViewById(R.id.viewPager);
        // The menus arrive from the server asynchronously, so the test waits for the adapter to
        // report five pages before it reads the pages at indexes 0, 3 and 4.
        TestBackend.idleUntil(() -> pager.getAdapter().getCount() == 5);
        NewHomePagerAdapter adapter = (NewHomePagerAdapter) pager.getAdapter();
        assertEquals("首页", adapter.getData().get(0).getName());
        assertEquals("menu-home", adapter.getData().get(0).getMenuId());
        assertEquals("广播", adapter.getData().get(3).getName());
        assertEquals("我的", adapter.getData().get(4).getName());
        // The first tab shows the server's channels of its menu.
        Fragment first = home.getSupportFragmentManager().getFragments().get(0);
        TestBackend.idleUntil(() -> first.getChildFragmentManager().getFragments().size() > 0);
        assertFalse(first.getChildFragmentManager().getFragments().isEmpty());
        // An unselected channel tab takes the navigation colour of the server's app config.
        TestBackend.idleUntil(() -> tab(first.getView(), "本地") != null);
        // The text colour that an unselected channel tab is expected to take from the server's
        // navigation config.
        assertEquals(Color.parseColor("#666666"), tab(first.getView(), "本地").getCurrentTextColor());
    }

    /** The channel tab of that name, null while there is none. */
    private static TextView tab(View view, String name) {
        // Depth-first search through the view tree. Only a TextView with id tv_tab_name whose text
        // equals name exactly matches, and the first match in child order wins. A null view fails
        // both instanceof checks, so it returns null.
        if (view instanceof TextView && view.getId() == R.id.tv_tab_name && name.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = tab(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void agreeingSetsUpTheMiniProgramsWebCoreWithoutAnX5Core() throws Exception {
        // A fresh process: its mini-program server and X5 state are not made yet.
        Field server = AppLoaderFactory.class.getDeclaredField("miniServer");
        server.setAccessible(true);
        // Clears miniServer on the object that AppLoaderFactory.g() returns. Together with the
        // reset X5 flag, this makes the consent click run the mini-program set-up from the start,
        // as it would in a new process.
        server.set(AppLoaderFactory.g(), null);
        X5CoreState.isInited = false;
        launch();
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.rightButton).performClick();

        // The server's X5 set-up finds no core and tells the host; the forced download fails.
        assertTrue(X5CoreState.isInited);
        // Matches by prefix, so the log line may carry more text after the given words;
        // "onDownloadFailed=" matches whatever value follows it.
        assertTrue(logged("X5EventProxyImpl isX5=false"));
        assertTrue(logged("X5EventProxyImpl onDownloadFailed="));
    }

    private static boolean logged(String text) {
        // Scans every log item that ShadowLog has collected. Items with a null message are skipped
        // rather than matched.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void decliningGoesToBasicModeWithTheFeed() throws Exception {
        launch();
        // The left button of the consent dialog declines.
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.leftButton).performClick();
        // The second click goes to whichever dialog is the latest after the first click; it must
        // also have a leftButton.
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.leftButton).performClick();
        // Basic mode is built directly, not taken from an intent started by the splash.
        FragmentActivity mini = Robolectric.buildActivity(MiniHomeActivity.class).setup().get();
        assertTrue(mini.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CommonListFragment);
        // The default is true, so this passes only if false was actually stored.
        assertFalse(SpManager.getInstance().get("USER_AGREEMENT_KEY", true));
    }

    @Test
    public void laterLaunchSkipsTheDialogAndReachesHome() throws Exception {
        // A returning user who has already agreed: both flags are stored before the application's
        // onCreate runs again.
        SpManager.getInstance().set("FIRST_OPEN", false);
        SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
        // The next process start: the Application starts what the consent started.
        MaAnShanApplication.sApp.onCreate();
        SplashActivity splash = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        Intent next = await(splash);
        HomeActivity home = home(next);
        assertNotNull(home.findViewById(R.id.tabView));
    }

    @Test
    public void aLaunchAfterTheSignUpBoxWasUncheckedReachesHomeWithoutOneTapLogin() throws Exception {
        // The sign-up screens' agreement box writes the consent flag; unchecked, the Application
        // starts no one-tap login.
        SpManager.getInstance().set("FIRST_OPEN", false);
        SpManager.getInstance().set("USER_AGREEMENT_KEY", false);
        // Cleared so that this launch cannot use a one-tap login object left over from an earlier
        // test.
        QuickLoginUtils.quickLogin = null;
        MaAnShanApplication.sApp.onCreate();
        SplashActivity splash = launch();
        Intent next = await(splash);
        HomeActivity home = home(next);
        assertNotNull(home.findViewById(R.id.tabView));
    }

    @Test
    public void aLinkWithoutATypeOpensItsPageAsAWebLink() {
        SpManager.getInstance().set("FIRST_OPEN", false);
        SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
        MaAnShanApplication.sApp.onCreate();
        // The intent carries DOC_ID and WEB_URL but no type extra. The home screen is expected to
        // start a screen whose data scheme is "webview" and which carries the URL unchanged.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("DOC_ID", "doc-1").putExtra("WEB_URL", "http://127.0.0.1/h5/page.html");
        HomeActivity home = home(link);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("webview", next.getData().getScheme());
        assertEquals("http://127.0.0.1/h5/page.html", next.getStringExtra("WEB_URL"));
    }

    @Test
    public void destroyedHomeStopsPrefetchingTheNumber() {
        SpManager.getInstance().set("FIRST_OPEN", false);
        SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
        MaAnShanApplication.sApp.onCreate();
        // Built directly rather than through home(), because the test destroys it itself.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        home.pause().stop().destroy();
        // The one-tap login stand-in answers every prefetch with an error, which clears the flag.
        SpManager.getInstance().set("IS_ONE_KEY_LOGIN", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertTrue(SpManager.getInstance().get("IS_ONE_KEY_LOGIN", false));
    }

    @Test
    public void laterLaunchAfterAConfigWithoutVoicesReachesHome() throws Exception {
        SpManager.getInstance().set("FIRST_OPEN", false);
        SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
        // What the last launch cached when the server's config had no online voice list.
        SpManager.getInstance().set("onlineVoice", "null");
        MaAnShanApplication.sApp.onCreate();
        SplashActivity splash = launch();
        Intent next = await(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAnonymousSessionIsReportedWhenTheNextOneStarts() throws Exception {
        launch();
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.rightButton).performClick();
        // the session's heartbeat stamps its end every 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Counts the records that already exist, so that the record added by the next start is the
        // one at index before.
        int before = SERVER.store().fansActionLogs.size();
        // The next process start.
        MaAnShanApplication.sApp.onCreate();
        TestBackend.idleUntil(() -> SERVER.store().fansActionLogs.size() > before);
        JSONObject record = SERVER.store().fansActionLogs.get(before);
        // "0" is the user type expected for a session with nobody signed in.
        assertEquals("0", record.getString("userType"));
        assertTrue(record.getLongValue("endTime") > record.getLongValue("startTime"));
    }

    /** Runs the looper until the splash has started the next screen (the welcome lasts 2 s). */
    private static Intent await(SplashActivity splash) throws InterruptedException {
        // Up to 100 rounds. Each round sleeps 20 ms of real time, which lets other threads
        // progress, then moves the main looper 100 ms ahead. That gives at most 10 s of looper
        // time, and the 2 s welcome needs about 20 rounds.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Null if the splash started nothing within the rounds; the callers then fail when they
        // use the intent.
        return next;
    }
}
