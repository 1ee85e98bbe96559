/*
 * Drives the code login, password login, registration and third-party login screens through their
 * views, and checks the logged-in state held by the IUserData service. Fields are filled with
 * type, and taps go through click, which idles the main looper so that form checks show their
 * toast at once. Forms that need an SMS code get it from requestCode, which reads the code the
 * backend recorded for the phone. Server answers arrive asynchronously, so tests wait with
 * TestBackend.idleUntil on loggedIn, a toast or a started activity before asserting.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.TestBackend;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.codelogin.CodeLoginActivity;
import com.evterio.usercenter.login.PasswordLoginActivity;
import com.evterio.usercenter.regist.RegistActivity;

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

/** SMS-code, password and third-party login, and registration, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginAndRegisterTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start(app);
        // The store outlives a test in this sandbox: start logged out.
        user().loginOut();
    }

    @Test
    public void codeFormRefusesThenLogsInWithTheSentCode() throws Exception {
        Activity page = Robolectric.buildActivity(CodeLoginActivity.class,
                new Intent(app, CodeLoginActivity.class)).setup().get();

        click(page, R.id.bt_codelogin);
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        click(page, R.id.agreeLayout);
        click(page, R.id.bt_codelogin);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        type(page, R.id.phone, "13900000002");
        type(page, R.id.yzm, requestCode(page, "13900000002"));
        click(page, R.id.bt_codelogin);
        // The login answer arrives asynchronously; idleUntil keeps driving until the user service
        // reports a login.
        TestBackend.idleUntil(this::loggedIn);

        assertTrue(loggedIn());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000002", user().getPhoneNum());
        assertTrue(page.isFinishing());
    }

    @Test
    public void passwordLoginFailsWithAWrongPasswordAndPassesWithTheRightOne() throws Exception {
        Activity page = Robolectric.buildActivity(PasswordLoginActivity.class,
                new Intent(app, PasswordLoginActivity.class)).setup().get();
        click(page, R.id.agreeLayout);
        type(page, R.id.user_name, "13800000001");

        // The password is one character off the right one. The refusal toast is polled for because
        // it comes from the server's answer, not from the form.
        type(page, R.id.user_password, "abc124");
        click(page, R.id.login);
        TestBackend.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn());

        // The same page is used again with the right password, which shows that a failed attempt
        // leaves the form usable.
        type(page, R.id.user_password, "abc123");
        click(page, R.id.login);
        TestBackend.idleUntil(this::loggedIn);
        assertTrue(loggedIn());
        // The nickname comes from the account the backend holds for this phone number.
        assertEquals("测试用户", user().getNickName());
    }

    @Test
    public void registeredUserLogsInWithTheNewPassword() throws Exception {
        Intent intent = new Intent(app, RegistActivity.class).putExtra("type", RegistActivity.REGISTTYPE);
        Activity form = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        click(form, R.id.agreeLayout);
        type(form, R.id.phone, "13900000003");
        type(form, R.id.yzm, requestCode(form, "13900000003"));
        type(form, R.id.password, "pass123");
        // Passwords that do not match are refused on the form with a toast, before the
        // registration is sent.
        type(form, R.id.password_again, "pass124");
        click(form, R.id.regist);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(form, R.id.password_again, "pass123");
        click(form, R.id.regist);
        TestBackend.idleUntil(this::loggedIn);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Logging out between registration and login shows that the new password was stored on the
        // server, not only kept in the session.
        user().loginOut();
        Activity login = Robolectric.buildActivity(PasswordLoginActivity.class,
                new Intent(app, PasswordLoginActivity.class)).setup().get();
        click(login, R.id.agreeLayout);
        type(login, R.id.user_name, "13900000003");
        type(login, R.id.user_password, "pass123");
        click(login, R.id.login);
        TestBackend.idleUntil(this::loggedIn);
        assertTrue(loggedIn());
        assertEquals("13900000003", user().getPhoneNum());
    }

    @Test
    public void aRegistrationLeftBeforeTheAnswerStillLogsIn() throws Exception {
        Intent intent = new Intent(app, RegistActivity.class).putExtra("type", RegistActivity.REGISTTYPE);
        // The controller is kept so that the activity can be taken through pause, stop and destroy
        // right after the tap.
        ActivityController<RegistActivity> screen = Robolectric.buildActivity(RegistActivity.class, intent).setup();
        Activity form = screen.get();
        click(form, R.id.agreeLayout);
        type(form, R.id.phone, "13900000004");
        type(form, R.id.yzm, requestCode(form, "13900000004"));
        type(form, R.id.password, "pass123");
        type(form, R.id.password_again, "pass123");
        // The user goes back at once; the answer comes to a form that is gone.
        form.findViewById(R.id.regist).performClick();
        screen.pause().stop().destroy();
        // The login must still be saved even though the form that sent the request has been
        // destroyed.
        TestBackend.idleUntil(this::loggedIn);
        assertTrue(loggedIn());
        assertEquals("13900000004", user().getPhoneNum());
    }

    @Test
    public void thirdPartyLoginOfANewUserOpensTheBindPhoneScreen() throws Exception {
        Activity page = Robolectric.buildActivity(CodeLoginActivity.class,
                new Intent(app, CodeLoginActivity.class)).setup().get();
        click(page, R.id.agreeLayout);
        // For a third-party account the backend does not know, no login happens; the bind screen
        // opens instead, carrying the user info as JSON with its source.
        click(page, R.id.wechat);
        // The bind screen starts only after the backend answers. peekNextStartedActivity leaves
        // the intent in place, so getNextStartedActivity below can still take it.
        TestBackend.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("wechat", JSON.parseObject(started.getStringExtra(BindActivity.USER_INFO)).getString("source"));
        assertFalse(loggedIn());
    }

    /** Taps "get code" and waits for the SMS stand-in's code and for the page to hold its key. */
    private String requestCode(Activity page, String phone) throws InterruptedException {
        click(page, R.id.get_yzm);
        UserEndpoints fans = UserEndpoints.of(server.store());
        TestBackend.idleUntil(() -> fans.lastCode(phone) != null);
        // Once the code is recorded, the page still has to receive and handle its own answer.
        // Running the main looper for about 300 ms with 10 ms sleeps gives background callbacks
        // time to post and run.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The latest code for the phone is returned, so a code requested earlier for the same
        // number is never used.
        return fans.lastCode(phone);
    }

    /**
     * Idling the main looper after the tap runs whatever the click posted, so a toast shown by the
     * form can be read right after.
     */
    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * The service is looked up on every call rather than kept in a field.
     */
    private static IUserData user() {
        return IService.getService(IUserData.class);
    }

    private boolean loggedIn() {
        return user().isLogined();
    }
}
