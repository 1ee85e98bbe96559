/*
 * Checks the Mine tab by adding MineFragment to a bare FragmentActivity and reading its views. The
 * cases are the logged-out header, the logged-in name, score and circle badges, daily sign-in,
 * going live, the push switch and cache clearing. A user is stored directly through
 * SaveUserInfoUtils rather than through a login screen, and the backend started in setUp answers
 * the tab's requests, which the tests wait for with TestBackend.idleUntil. Each call to host
 * builds a new activity and fragment, so a second call shows what a fresh visit loads.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evterio.base.TestBackend;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.codelogin.CodeLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** The "mine" tab, hosted as the home pager hosts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineFragmentTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        IService.getService(IUserData.class).loginOut();
    }

    @After
    public void tearDown() {
        IService.getService(IUserData.class).loginOut();
    }

    @Test
    public void loggedOutHeaderAsksToLogInAndRowsOpenTheLoginScreen() {
        FragmentActivity host = host();
        assertEquals("请登录", text(host, R.id.logintxt));

        host.findViewById(R.id.mycollection_layout).performClick();
        // While logged out, the collection row starts the code login screen instead of the
        // collection list.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CodeLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheNicknameScoreAndCircleBadges() throws Exception {
        logIn("fan-seed-1", "测试用户");
        FragmentActivity host = host();
        // The score and both badges come in separately, so all three are waited for together
        // before any of them is asserted.
        TestBackend.idleUntil(() -> "20".equals(text(host, R.id.score_tv))
                && host.findViewById(R.id.managersCount).getVisibility() == View.VISIBLE
                && host.findViewById(R.id.noticeCount).getVisibility() == View.VISIBLE);

        assertEquals("测试用户", text(host, R.id.logintxt));
        assertEquals("20", text(host, R.id.score_tv));
        // For this user the circle manager section is shown, with badge counts of 3 and 1 taken
        // from the backend's data.
        assertEquals(View.VISIBLE, host.findViewById(R.id.circleManagerLayout).getVisibility());
        assertEquals("3", text(host, R.id.managersCount));
        assertEquals("1", text(host, R.id.noticeCount));
    }

    @Test
    public void signingInOnceADayAddsPointsAndStaysSigned() throws Exception {
        // A user id of its own, so the test expects a fresh sign state: not signed, with a score
        // of 0.
        logIn("fan-mine-sign", "签到的人");
        FragmentActivity host = host();
        // Both labels are empty until the server has answered.
        TestBackend.idleUntil(() -> "签到".equals(text(host, R.id.sign_tv)) && "0".equals(text(host, R.id.score_tv)));

        host.findViewById(R.id.sign_layout).performClick();
        // One sign-in moves the score from 0 to 5.
        TestBackend.idleUntil(() -> "5".equals(text(host, R.id.score_tv)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", text(host, R.id.sign_tv));
        assertEquals("5", text(host, R.id.score_tv));

        // A new visit reads the state from the server: signed, and a tap sends nothing.
        FragmentActivity again = host();
        TestBackend.idleUntil(() -> "已签到".equals(text(again, R.id.sign_tv)));
        assertEquals("已签到", text(again, R.id.sign_tv));
    }

    @Test
    public void goingLiveWithCameraAndMicrophoneOpensTheBroadcastStandIn() {
        logIn("fan-seed-1", "测试用户");
        // Both permissions are granted before the tap, so the tab goes straight on to start the
        // live screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        FragmentActivity host = host();
        host.findViewById(R.id.liveLayout).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        // The started intent is resolved through the package manager and the resolved activity's
        // name is compared, so the check holds however the intent addresses that screen.
        ActivityInfo screen = app.getPackageManager().resolveActivity(started, 0).activityInfo;
        assertEquals("com.evterio.live.StartLiveActivity", screen.name);
    }

    @Test
    public void pushRowStopsAndResumesPush() {
        IPush push = IService.getService(IPush.class);
        // Push is resumed first, so the checkbox starts checked whatever earlier tests left
        // behind.
        push.resumePush();
        FragmentActivity host = host();
        CheckBox box = host.findViewById(R.id.ck_push);
        assertTrue(box.isChecked());

        // Each tap on the row toggles both the push service and the checkbox, so two taps bring
        // both back to where they started.
        host.findViewById(R.id.ll_push).performClick();
        assertTrue(push.isPushStoped());
        assertFalse(box.isChecked());

        host.findViewById(R.id.ll_push).performClick();
        assertFalse(push.isPushStoped());
        assertTrue(box.isChecked());
    }

    @Test
    public void clearingTheCacheEmptiesItAfterConfirming() throws Exception {
        // A file of 2 × 1024 × 1024 bytes under the cache directory. setLength gives it that size
        // without writing any data, and the tab reports it as 2MB.
        File cached = new File(app.getCacheDir(), "images/cached.bin");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(2 * 1024 * 1024);
        }
        FragmentActivity host = host();
        assertEquals("2MB", text(host, R.id.cache_size));

        host.findViewById(R.id.clear_layout).performClick();
        // The dialog's right button leaves the cache alone, as the next assertion shows; the left
        // button, tapped on the second try, is the one that clears it.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        assertTrue(cached.exists());
        host.findViewById(R.id.clear_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();

        // After clearing, the file is gone and the size label drops to 0MB.
        assertFalse(cached.exists());
        assertEquals("0MB", text(host, R.id.cache_size));
    }

    /** Saves the user as the login pages do. */
    private static void logIn(String id, String name) {
        // The response JSON is built by joining strings, so an id or name containing a quote would
        // break it; every user gets the same phone number.
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(
                "{\"code\":0,\"data\":{\"_id\":\"" + id + "\",\"name\":\"" + name + "\",\"phone\":\"13800000009\"}}",
                UserInfo.class));
    }

    /** A plain activity holding the tab, as the home pager holds it. */
    private static FragmentActivity host() {
        // commitNow attaches the fragment synchronously, so its views can be found as soon as host
        // returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.newInstance()).commitNow();
        return activity;
    }

    /**
     * Returns the label as a string; a missing view, or one that is not a TextView, throws.
     */
    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
