/*
 * Tests NewDetailWithCommentActivity, which is given a page URL in its LOADURL extra. The toolbar
 * title comes from the URL's source parameter, and the first row of its RecyclerView holds the web
 * view that loads the URL. Comments are added as further rows only after the page reports it has
 * finished, so the test fires that callback by hand.
 */
package com.evterio.news.page.newsdetail;

import static com.evterio.news.page.newsdetail.DetailScreens.http;
import static com.evterio.news.page.newsdetail.DetailScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evterio.base.TestBackend;
import com.evterio.base.business.CommonApi;
import com.evterio.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older detail screen (a page by its url, its comments below) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewDetailWithCommentActivityTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test to pair with TestBackend.start in setUp.
        TestBackend.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePageOfTheUrlIsShownWithItsCommentsBelow() throws Exception {
        // The test appends the doc id directly, so it relies on getSingleDetailH5Url(null) ending
        // where a doc id goes.
        String page = CommonApi.getSingleDetailH5Url(null) + "doc-1003";
        // The source parameter is what the toolbar title is expected to show.
        String url = page + "&source=本台新闻";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailWithCommentActivity.class)
                .putExtra(NewDetailWithCommentActivity.LOADURL, url);
        NewDetailWithCommentActivity detail = Robolectric.buildActivity(NewDetailWithCommentActivity.class, intent)
                .setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Waits for the page row to exist before looking inside it for the web view.
        waitFor(() -> list.getChildCount() > 0);

        assertEquals("本台新闻", ((TextView) detail.findViewById(R.id.toolbar).findViewById(R.id.title)).getText().toString());
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                list.getChildAt(0).findViewById(R.id.x5WebView)).getView();
        // The web view loads the whole URL, source parameter included.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The article text is checked by fetching the page without the source parameter over HTTP,
        // as the web view does not render it.
        assertTrue(http(page, null).contains("跨江大桥检修 三条公交线路临时改道"));

        // The page has been drawn: the comments come below it, newest first.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Nothing beyond the page row appears until onPageFinished has run, so this waits for a
        // second item and a second laid-out row.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        // The 11 items count the page row along with the rows below it, and position 1 holds the
        // newest comment.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("这条新闻很及时", ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }
}
