/*
 * Edits the nickname on the profile through the modify screen, logs off with an SMS code, and
 * checks the results on the user service, the backend store and a freshly built Mine tab. Users
 * are created through TestUsers.logIn, which returns the backend id used to read the stored
 * record. The profile starts the modify screen for a result, and the tests hand that result back
 * with receiveResult, because Robolectric does not run the other screen for them. They then tap
 * the profile's rightText to send the change.
 */
package com.evterio.usercenter;

import static com.evterio.usercenter.TestUsers.click;
import static com.evterio.usercenter.TestUsers.text;
import static com.evterio.usercenter.TestUsers.type;
import static com.evterio.usercenter.TestUsers.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evterio.base.TestBackend;
import com.evterio.usercenter.logoff.LogOffActivity;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;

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
import backend.UserEndpoints;

/** The profile's nickname and the log off, as the Mine tab then shows the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileMineTabTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start(app);
        user().loginOut();
    }

    @After
    public void tearDown() {
        user().loginOut();
    }

    @Test
    public void aNicknameEditedOnTheProfileIsSavedAndShownOnTheMineTab() throws Exception {
        String id = TestUsers.logIn(app, server, "13700000101");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The review state the profile asks for leaves the name shown and editable.
        TestUsers.idle(500);
        // For phone 13700000101 the expected name is 用户0101, the number's last four digits after
        // 用户.
        assertEquals("用户0101", text(profile, R.id.nickname));
        assertTrue(profile.findViewById(R.id.nickname_layout).isClickable());
        click(profile, R.id.nickname_layout);
        // The edit screen is started for a result, and its intent is reused to build
        // ModifyUserInfoActivity so that the page gets the same extras.
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        ModifyUserInfoActivity page = Robolectric.buildActivity(ModifyUserInfoActivity.class, edit).setup().get();

        // Empty input is refused first; then a name of eleven characters, one over the limit of
        // ten that the toast names, is refused too.
        type(page, R.id.modify, "");
        tapOk(page);
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        type(page, R.id.modify, "十一个字的名字太长了吧");
        tapOk(page);
        assertEquals("输入昵称不能超过十个字符", ShadowToast.getTextOfLatestToast());
        type(page, R.id.modify, "江边的风");
        tapOk(page);
        assertTrue(page.isFinishing());

        // Hands the edit page's result back to the profile. The profile shows the new name at
        // once, but it is saved only when rightText is tapped.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("江边的风", text(profile, R.id.nickname));
        click(profile, R.id.rightText);
        TestBackend.idleUntil(() -> "江边的风".equals(user().getNickName()));

        assertEquals("江边的风", user().getNickName());
        assertEquals("江边的风", UserEndpoints.of(server.store()).user(id).getString("name"));
        assertEquals("江边的风", text(mineTab(), R.id.logintxt));
    }

    @Test
    public void aNicknameEditedOnARecreatedProfileIsSaved() throws Exception {
        String id = TestUsers.logIn(app, server, "13700000108");
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // The idle lets the profile finish its start-up requests before it is recreated.
        TestUsers.idle(500);
        // A rotation: the profile comes back with its saved state.
        screen.recreate();
        UserInfoActivity profile = screen.get();
        TestUsers.idle(500);
        click(profile, R.id.nickname_layout);
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The result is built by hand, with the new name under the modifyName extra that the
        // profile reads.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("modifyName", "江边的雨"));
        assertEquals("江边的雨", text(profile, R.id.nickname));

        click(profile, R.id.rightText);
        // Only the server record is checked here, which shows that the recreated profile still
        // saves the change.
        TestBackend.idleUntil(() -> "江边的雨".equals(UserEndpoints.of(server.store()).user(id).getString("name")));
        assertEquals("江边的雨", UserEndpoints.of(server.store()).user(id).getString("name"));
    }

    @Test
    public void loggingOffClearsTheUserAndTheMineTabShowsLoggedOut() throws Exception {
        String phone = "13700000102";
        String id = TestUsers.logIn(app, server, phone);
        UserEndpoints fans = UserEndpoints.of(server.store());
        // The code sent at login is remembered so that the wait below can tell a newly sent code
        // from it.
        String loginCode = fans.lastCode(phone);
        LogOffActivity page = Robolectric.buildActivity(LogOffActivity.class).setup().get();

        click(page, R.id.get_yzm);
        TestBackend.idleUntil(() -> !loginCode.equals(fans.lastCode(phone)));
        // Gives the page time to handle its own answer to the code request before the new code is
        // typed.
        TestUsers.idle(300);
        type(page, R.id.code, fans.lastCode(phone));
        click(page, R.id.btn_logoff);
        TestBackend.idleUntil(() -> !user().isLogined());

        assertFalse(user().isLogined());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // Logging off marks the stored user with isDel set to 1, and the record can still be read
        // afterwards.
        assertEquals("1", fans.user(id).getString("isDel"));
        assertEquals("请登录", text(mineTab(), R.id.logintxt));
    }

    /** The confirm button takes one tap a second. */
    private static void tapOk(Activity page) throws InterruptedException {
        // Sleeping just over one second of real time clears that guard before each tap.
        Thread.sleep(1001);
        click(page, R.id.ok);
    }

    private static FragmentActivity mineTab() {
        // A new host and fragment are built on each call, so the tab reflects the user state at
        // that moment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.newInstance()).commitNow();
        return host;
    }
}
