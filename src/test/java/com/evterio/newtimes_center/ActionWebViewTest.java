/*
 * Checks in Robolectric that the router's launch call for an activity page resolves to
 * ActionWebViewActivity. It then checks that the started page shows the given title, loads the
 * given URL in its fragment's WebView and finishes when its close button is clicked.
 */
package com.evterio.newtimes_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evterio.base.TestBackend;
import com.evterio.base.router.Router;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An activity page opened by its link: its title, its page, and the close button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionWebViewTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void anActivityLinkOpensItsPageUnderItsTitle() throws Exception {
        // A plain Activity serves only as the launcher; its shadow records the intent the router
        // starts, which the test then builds into the real screen itself.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:1/h5/action.html?ys_type=YS_XY_ACTIVITY";
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", "滨江步道清洁日");
        Router.launchActionWebvewActivity(from, bundle);
        // getNextStartedActivity pops the recorded intent, and resolving it through the package
        // manager proves the manifest maps it to ActionWebViewActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActionWebViewActivity.class.getName(),
                from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // The page is built from that same intent, so the title and URL can reach it only through
        // the extras the router put on it.
        ActionWebViewActivity page = Robolectric.buildActivity(ActionWebViewActivity.class, intent).setup().get();
        assertEquals("滨江步道清洁日", ((TextView) page.findViewById(R.id.title)).getText().toString());
        ActionWebViewFragment fragment = (ActionWebViewFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment's web view is cast to the platform WebView so its shadow can report the
        // last URL loaded; the comparison is exact, so any change the page makes to the URL fails
        // it.
        assertEquals(url, shadowOf((android.webkit.WebView) fragment.getWebView().getView()).getLastLoadedUrl());

        page.findViewById(R.id.close_webview).performClick();
        // performClick runs the close listener at once, so isFinishing is already true here.
        assertTrue(page.isFinishing());
    }
}
