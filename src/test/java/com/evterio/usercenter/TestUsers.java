package com.evterio.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evterio.base.TestBackend;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.codelogin.CodeLoginActivity;

import org.robolectric.Robolectric;

import backend.BackendServer;
import backend.UserEndpoints;

/** Test support of the user-centre screens: a user logged in through the code-login page. */
final class TestUsers {

    /** Logs in (a new account for a new phone) with the code the server sent; returns the user id. */
    static String logIn(Application app, BackendServer server, String phone) throws InterruptedException {
        Activity page = Robolectric.buildActivity(CodeLoginActivity.class,
                new Intent(app, CodeLoginActivity.class)).setup().get();
        click(page, R.id.agreeLayout);
        type(page, R.id.phone, phone);
        click(page, R.id.get_yzm);
        UserEndpoints fans = UserEndpoints.of(server.store());
        TestBackend.idleUntil(() -> fans.lastCode(phone) != null);
        // The page keeps the codeKey of the answer.
        idle(300);
        type(page, R.id.yzm, fans.lastCode(phone));
        click(page, R.id.bt_codelogin);
        TestBackend.idleUntil(() -> user().isLogined());
        return user().getUserId();
    }

    static IUserData user() {
        return IService.getService(IUserData.class);
    }

    static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for ms milliseconds of real time. */
    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
