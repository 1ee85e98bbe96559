/*
 * Checks my points for two separate users against the test backend. The sign-in test opens two
 * pages before signing in on the first. The first page must then show a score of 5, a +5 history
 * entry and 5/5 progress. The stale second page must get 今日已签到 and keep its 签到 label. A later
 * visit must show +5 only once and a disabled 已签到. The reading test checks only that tapping 去阅读
 * finishes the page.
 */
package com.evterio.integral;

import static com.evterio.integral.IntegralScreens.find;
import static com.evterio.integral.IntegralScreens.logIn;
import static com.evterio.integral.IntegralScreens.shows;
import static com.evterio.integral.IntegralScreens.text;
import static com.evterio.integral.IntegralScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evterio.base.TestBackend;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** "My points" as the mine tab opens it: score, tasks with the sign-in, and the points history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h760dp")
public class MyIntegralActivityTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // Each test then logs in its own user id, so one test's sign-ins and points stay apart
        // from another's on the backend.
        IService.getService(IUserData.class).loginOut();
    }

    @After
    public void tearDown() {
        IService.getService(IUserData.class).loginOut();
    }

    @Test
    public void signingInAddsPointsOnceADay() throws Exception {
        logIn("fan-integral-sign");
        Activity page = open(0);
        // A second page, opened before the sign-in, still offers it.
        Activity stale = open(0);

        find(page, "签到").get(0).performClick();
        // Waits for the score, the +5 history entry and the 5/5 progress together before asserting
        // any of them.
        waitFor(() -> "5".equals(text(page, R.id.score_tv)) && shows(page, "+5") && shows(page, "5/5"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(page, R.id.score_tv));
        assertTrue(shows(page, "5/5"));

        TextView staleSign = find(stale, "签到").get(0);
        staleSign.performClick();
        waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the stale button's text unchanged.
        assertEquals("签到", staleSign.getText().toString());

        // A new visit: signed, nothing to tap, and the points came once.
        Activity again = open(5);
        waitFor(() -> shows(again, "+5"));
        assertEquals(1, find(again, "+5").size());
        // On the new visit the button reads 已签到 and is disabled, so the sign-in cannot be tapped a
        // third time.
        assertFalse(find(again, "已签到").get(0).isEnabled());
    }

    @Test
    public void aReadingTaskLeavesForTheHomeTab() throws Exception {
        logIn("fan-integral-read");
        Activity page = open(0);

        find(page, "去阅读").get(0).performClick();

        // Checked right after the click, with no waiting, so the page must call finish during its
        // click handling.
        assertTrue(page.isFinishing());
    }

    /** Opens the page as MineFragment does, and waits for its task list. */
    private static Activity open(int score) throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The later visit passes 5, the points already earned; the first two pass 0.
        MyIntegralActivity.launch(mine, score);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(MyIntegralActivity.class, intent).setup().get();
        // The page counts as loaded only once both texts show; after 10 s waitFor gives up, and
        // the page is returned anyway.
        waitFor(() -> shows(page, "每日签到") && shows(page, "去阅读"));
        return page;
    }
}
