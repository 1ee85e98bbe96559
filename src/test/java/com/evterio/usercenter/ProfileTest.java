/*
 * Robolectric tests that log in a fresh user through TestUsers.logIn against the local backend
 * that TestBackend starts, then drive the profile and edit screens. Each test checks the screen,
 * the client's IUserData and the user record in the server store. A profile row only records the
 * edit page's intent, so the test builds ModifyUserInfoActivity from that intent, types, taps OK
 * and waits for the answer. It then passes the page's result back to the profile with
 * receiveResult. Each test uses its own phone number, so each runs on its own new account.
 */
package com.evterio.usercenter;

import static com.evterio.usercenter.TestUsers.click;
import static com.evterio.usercenter.TestUsers.text;
import static com.evterio.usercenter.TestUsers.type;
import static com.evterio.usercenter.TestUsers.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONArray;
import com.evterio.base.TestBackend;
import com.evterio.usercenter.modify.ModifyType;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.UserEndpoints;

/** Editing one profile field on the server, and binding a third-party account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileTest {

    /**
     * Runs TestBackend.settle after every test, the same call the sex test uses to wait out
     * pending backend work before its last checks.
     */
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
        // Logging out before the login helper runs means every test starts without a session,
        // whatever the previous test left behind.
        user().loginOut();
    }

    @After
    public void tearDown() {
        user().loginOut();
    }

    @Test
    public void aBadEmailIsRefusedAndAGoodOneIsSavedAndShownOnTheProfile() throws Exception {
        String id = TestUsers.logIn(app, server, "13700000103");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.email_layout);
        // Robolectric does not launch the started activity, so the intent is taken from the shadow
        // and the page is built from it by hand; the same Intent object is handed back in
        // receiveResult below.
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        ModifyUserInfoActivity page = Robolectric.buildActivity(ModifyUserInfoActivity.class, edit).setup().get();

        type(page, R.id.modify, "fan@mail");
        // "fan@mail" must be rejected with the format toast; the corrected address is then typed
        // into the same field and confirmed again.
        tapOk(page);
        assertEquals("请您检查邮箱格式是否正确！！！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.modify, "fan_0103@mail.example");
        tapOk(page);
        // The new email appears in the local user data only after the server's answer is handled,
        // so waiting on it means the request has completed.
        TestBackend.idleUntil(() -> "fan_0103@mail.example".equals(user().getEmail()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Reading the server store directly checks what was saved, not just what the client
        // echoes.
        assertEquals("fan_0103@mail.example", UserEndpoints.of(server.store()).user(id).getString("email"));
        // Advances the main looper clock by 500 ms; by then the page must have finished itself
        // after the successful save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(page.isFinishing());

        // Delivers the editor's result code and data to the profile, as the system would on
        // return; the email row then shows the new value.
        shadowOf(profile).receiveResult(edit, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("fan_0103@mail.example", text(profile, R.id.email));
        // The screen's frame: its title, and the back arrow that closes it.
        assertEquals("个人资料", text(profile, R.id.title));
        // leftButton is the back arrow; clicking it must finish the profile screen.
        click(profile, R.id.leftButton);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aPhoneChangedFromTheProfileRowIsSavedAndShownMasked() throws Exception {
        String id = TestUsers.logIn(app, server, "13700000110");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The row masks the middle digits: for "13700000110" the first three digits "137" and the
        // last four "0110" stay, and the four between become "****".
        assertEquals("137****0110", text(profile, R.id.phone));
        click(profile, R.id.phone_layout);
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        ModifyUserInfoActivity page = Robolectric.buildActivity(ModifyUserInfoActivity.class, edit).setup().get();
        // The edit page is pre-filled with the full, unmasked number.
        assertEquals("13700000110", text(page, R.id.modify));

        type(page, R.id.modify, "13700000111");
        tapOk(page);
        TestBackend.idleUntil(() -> "13700000111".equals(user().getPhoneNum()));
        assertEquals("13700000111", UserEndpoints.of(server.store()).user(id).getString("phone"));
        shadowOf(profile).receiveResult(edit, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Same masking on the new value: "13700000111" becomes "137****0111".
        assertEquals("137****0111", text(profile, R.id.phone));
    }

    @Test
    public void aBirthdayPickedOnTheOpeningPickerIsSaved() throws Exception {
        String id = TestUsers.logIn(app, server, "13700000106");
        // Opening the birthday editor shows a date picker dialog straight away, which is read here
        // as the latest dialog.
        ModifyUserInfoActivity page = open(ModifyType.MODIFYBIRTHDAY);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> fields = new ArrayList<>();
        // The NumberPickers are collected in view-tree order and used as year, month and day:
        // 2000, 5 and 1 must come out as "2000-05-01", so the month is one-based and zero-padded.
        pickers(picker.getWindow().getDecorView(), fields);
        assertEquals(1950, fields.get(0).getValue());
        fields.get(0).setValue(2000);
        fields.get(1).setValue(5);
        fields.get(2).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's positive-button handling, which writes the chosen date into the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000-05-01", text(page, R.id.modify_birthday));

        tapOk(page);
        // The birthday is waited for in the server store, since the test reads no local birthday
        // field.
        TestBackend.idleUntil(() -> "2000-05-01".equals(UserEndpoints.of(server.store()).user(id).getString("birthday")));
        assertEquals("2000-05-01", UserEndpoints.of(server.store()).user(id).getString("birthday"));
    }

    @Test
    public void aSexChosenOnAPageLeftBeforeTheAnswerIsStillSaved() throws Exception {
        String id = TestUsers.logIn(app, server, "13700000109");
        // The controller is kept, not just the activity, so the page can be destroyed before the
        // answer arrives; PREVALUE is empty, so the page has no previous value.
        ActivityController<ModifyUserInfoActivity> screen = Robolectric.buildActivity(ModifyUserInfoActivity.class,
                new Intent(app, ModifyUserInfoActivity.class)
                        .putExtra(ModifyUserInfoActivity.TYPE, ModifyType.MODIFYSEX)
                        .putExtra(ModifyUserInfoActivity.PREVALUE, "")).setup();
        click(screen.get(), R.id.nan_layout);
        // The user goes back at once; the answer comes to a page that is gone.
        Thread.sleep(1001);
        // performClick without idling the main looper: the request goes out, but its answer is not
        // handled before the page is destroyed on the next line.
        screen.get().findViewById(R.id.ok).performClick();
        screen.pause().stop().destroy();
        // The answer must still update the local user data even though the page that sent the
        // request is gone.
        TestBackend.idleUntil(() -> "男".equals(user().getSexy()));
        TestBackend.settle();
        assertEquals("男", user().getSexy());
        assertEquals("男", UserEndpoints.of(server.store()).user(id).getString("sex"));
    }

    @Test
    public void bindingWeiboShowsUnbindAndUnbindingFreesTheAccount() throws Exception {
        String id = TestUsers.logIn(app, server, "13700000104");
        // The login-name editor carries the third-party bind rows; an unbound Weibo row reads
        // "+绑定".
        ModifyUserInfoActivity page = open(ModifyType.MODIFYLOGINNAME);
        assertEquals("+绑定", text(page, R.id.bind_sina));

        click(page, R.id.bind_sina);
        // A bind finishes when the button turns to "解绑"; the server then holds one
        // thirdPartyPlatform entry whose source is "sina".
        TestBackend.idleUntil(() -> "解绑".equals(text(page, R.id.bind_sina)));
        JSONArray bound = UserEndpoints.of(server.store()).user(id).getJSONArray("thirdPartyPlatform");
        assertEquals("sina", bound.getJSONObject(0).getString("source"));

        // A second click on the same button unbinds; afterwards the button reads "+绑定" again and
        // the server's thirdPartyPlatform array is empty.
        click(page, R.id.bind_sina);
        TestBackend.idleUntil(() -> "+绑定".equals(text(page, R.id.bind_sina)));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserEndpoints.of(server.store()).user(id).getJSONArray("thirdPartyPlatform").size());
    }

    /**
     * Builds the edit page for the given type directly, with an empty previous value, without
     * going through the profile screen.
     */
    private ModifyUserInfoActivity open(String type) {
        Intent intent = new Intent(app, ModifyUserInfoActivity.class)
                .putExtra(ModifyUserInfoActivity.TYPE, type)
                .putExtra(ModifyUserInfoActivity.PREVALUE, "");
        return Robolectric.buildActivity(ModifyUserInfoActivity.class, intent).setup().get();
    }

    /**
     * Depth-first walk that collects every NumberPicker under the view, in child order; views that
     * are neither pickers nor groups add nothing.
     */
    private static void pickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The confirm button takes one tap a second. */
    private static void tapOk(ModifyUserInfoActivity page) throws InterruptedException {
        // Sleeps just over one second of real time, so the one-tap-a-second limit lets this tap
        // through; without it, a tap right after another would be ignored.
        Thread.sleep(1001);
        click(page, R.id.ok);
    }
}
