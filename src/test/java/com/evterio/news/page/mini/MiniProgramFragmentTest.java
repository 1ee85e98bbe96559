/*
 * Adds the mini-program fragment to a bare activity while logged out, checks that it starts
 * CodeLoginActivity, then pauses and resumes the activity to act as a return from login with no
 * user. EventBus is registered only for that return, and the single message it receives must be
 * "miniProgramChange".
 */
package com.evterio.news.page.mini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evterio.base.TestBackend;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.codelogin.CodeLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The mini-program tab of the home pager, for a user who is not logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniProgramFragmentTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * Filled by onMessage with each String posted on EventBus while the class is registered.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onMessage(String message) {
        posted.add(message);
    }

    @Test
    public void aLoggedOutTabOpensLoginAndGivesUpWhenItComesBackWithoutOne() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        IService.getService(IUserData.class).loginOut();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MiniProgramFragment.newInstance("mini-app-1")).commitNow();
        // Idling the main looper lets the fragment start the login activity before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CodeLoginActivity.class.getName(), login.getComponent().getClassName());

        // Registering only now means a String posted while the tab opened is not counted.
        EventBus.getDefault().register(this);
        try {
            // Pausing and resuming stands for the trip to login and back with no user logged in.
            controller.pause().resume();
            // back from login without logging in: the home pager leaves the tab
            assertEquals(1, posted.size());
            assertEquals("miniProgramChange", posted.get(0));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
