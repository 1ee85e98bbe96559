/*
 * Checks, under Robolectric, that following a media account from its detail page makes that
 * account appear in the follow list built by FocusFragment. Each test starts the test backend and
 * logs out both before and after, so the login made by logIn does not carry into another test. The
 * test uses two screens in a fixed order. It builds UserMediaNumberDetailActivity and waits until
 * its follow button shows the followed state. Only then does it host FocusFragment in a bare
 * FragmentActivity and read the first row of that fragment's RecyclerView.
 */
package com.evterio.medianumber;

import static com.evterio.news.page.newsdetail.DetailScreens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

/** Following a media account from its page lists it in the home "关注" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FocusTest {

    /**
     * Set in setUp and used both to start the backend and as the context of the detail page's
     * intent.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        // Logging out first means the test starts without the login of an earlier test; the test
        // then logs in with its own user.
        IService.getService(IUserData.class).loginOut();
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
        // The logout comes after settle, so it is the last step of the teardown.
        IService.getService(IUserData.class).loginOut();
    }

    @Test
    public void anAccountFollowedFromItsPageIsInTheFollowTab() throws Exception {
        // A user id used by no other test keeps this user's follows apart from those made in other
        // tests.
        logIn("fan-focus-1", "关注的人");
        // Both extras carry the same account id, "acct-1"; the page is built through its full
        // lifecycle with setup().
        Activity page = Robolectric.buildActivity(UserMediaNumberDetailActivity.class,
                new Intent(app, UserMediaNumberDetailActivity.class).putExtra("MEDIA_NUM_ID", "acct-1")
                        .putExtra("FANS_ID", "acct-1")).setup().get();
        TextView focus = page.findViewById(R.id.focusButton);
        // Both conditions are awaited. The name shows that the account has loaded, and "+ 关注"
        // shows it is not yet followed, so the click below follows it rather than unfollowing it.
        TestBackend.idleUntil(() -> "江边生活号".equals(text(page, R.id.name)) && "+ 关注".equals(focus.getText().toString()));
        // The fan count is checked before the click, while the account is still at zero.
        assertEquals("0粉丝", text(page, R.id.fansNum));
        focus.performClick();
        // Waiting for "已关注" keeps the follow list below from loading before the button has
        // changed.
        TestBackend.idleUntil(() -> "已关注".equals(focus.getText().toString()));

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its recyclerview can be looked up on the
        // next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FocusFragment()).commitNow();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Exactly one row is expected, because this user follows only the one account.
        TestBackend.idleUntil(() -> list.getChildCount() == 1);
        // Running the main looper's pending tasks lets the row finish binding before its name is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("江边生活号", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
