/*
 * Robolectric tests of the article detail screen, each opened through DetailScreens.openArticle
 * against the TestBackend started in setUp. Every test begins and ends logged out, so like and
 * collect state is only tied to a user when a test calls logIn itself. The tests check the shown
 * title and source, the body page loaded into the system web view, that like and collect survive a
 * second opening, the comment count, that recreating the screen keeps one article page, and that
 * the page's JavaScript bridge opens another article.
 */
package com.evterio.news.page.newsdetail;

import static com.evterio.news.page.newsdetail.DetailScreens.http;
import static com.evterio.news.page.newsdetail.DetailScreens.imageRes;
import static com.evterio.news.page.newsdetail.DetailScreens.logIn;
import static com.evterio.news.page.newsdetail.DetailScreens.openArticle;
import static com.evterio.news.page.newsdetail.DetailScreens.scheme;
import static com.evterio.news.page.newsdetail.DetailScreens.systemWebView;
import static com.evterio.news.page.newsdetail.DetailScreens.text;
import static com.evterio.news.page.newsdetail.DetailScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.TestBackend;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The article detail against the backend stand-in ("detail" section of data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonNewsDetailTest {

    /**
     * Runs after every test to pair with the TestBackend.start call in setUp.
     */
    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    @Before
    public void setUp() throws Exception {
        // The backend must be up before any screen is built, because openArticle, the counts and
        // the page fetch all go to it.
        TestBackend.start(RuntimeEnvironment.getApplication());
        // Logging out here makes each test start anonymous, so a user saved by an earlier test
        // cannot decide the like state read here.
        IService.getService(IUserData.class).loginOut();
    }

    @After
    public void tearDown() {
        IService.getService(IUserData.class).loginOut();
    }

    @Test
    public void anArticleOpenedByItsSchemeShowsItsTitleAndItsBodyPage() throws Exception {
        // openArticle returns only once the title text is non-empty, so the title and source can
        // be read without waiting.
        CommonNewsDetailActivity detail = openArticle("doc-1001");

        assertEquals("滨江步道全线贯通 市民周末可沿江骑行", text(detail, R.id.tv_title));
        assertEquals("本台新闻", text(detail, R.id.tv_source));
        // getLastLoadedUrl is the URL last passed to the web view; the body page is recognised by
        // its path and its docid parameter.
        String page = shadowOf(systemWebView(detail)).getLastLoadedUrl();
        assertTrue(page, page.contains("pages/singleDetails/details.html") && page.contains("docid=doc-1001"));
        // The page is fetched over HTTP from the backend, because the test web view does not
        // render it.
        assertTrue(http(page, null).contains("步道沿线设置了十二处休息驿站"));
    }

    @Test
    public void likingAndCollectingAreWhatTheServerReportsNextTime() throws Exception {
        // A logged-in user gives the like and the collection an owner that the server can report
        // back on the next opening.
        logIn("fan-detail-like", "读者");
        CommonNewsDetailActivity detail = openArticle("doc-1002");
        // The server's like state: not liked by this user, 3 likes.
        waitFor(() -> "3".equals(text(detail, R.id.likeCount)));
        // Before any click, the unselected like icon matches the server's "not liked".
        assertEquals(R.drawable.base_icon_like, imageRes(detail, R.id.iv_like));

        // The like and collect buttons are clicked one after the other with no wait between them.
        detail.findViewById(R.id.rl_give_up).performClick();
        detail.findViewById(R.id.focusPic).performClick();
        // Waits for both icons to turn selected, which shows the client accepted both actions.
        waitFor(() -> imageRes(detail, R.id.iv_like) == R.drawable.base_icon_like_select
                && imageRes(detail, R.id.focusPic) == R.drawable.news_icon_collection_s);

        // A new screen for the same article reads its state from the server again, so the selected
        // icons and a count of 4 (the 3 from before plus this user's like) show that both actions
        // were stored.
        CommonNewsDetailActivity again = openArticle("doc-1002");
        waitFor(() -> imageRes(again, R.id.iv_like) == R.drawable.base_icon_like_select
                && imageRes(again, R.id.focusPic) == R.drawable.news_icon_collection_s);
        // waitFor returns without failing when its 10 s run out, so the asserts repeat its
        // condition to make a timeout fail the test.
        assertEquals(R.drawable.base_icon_like_select, imageRes(again, R.id.iv_like));
        assertEquals("4", text(again, R.id.likeCount));
        assertEquals(R.drawable.news_icon_collection_s, imageRes(again, R.id.focusPic));
    }

    @Test
    public void theCommentCountIsShownBesideTheCommentButton() throws Exception {
        // The comment count arrives after the title, so it is awaited separately.
        CommonNewsDetailActivity detail = openArticle("doc-1001");
        // The server counts 2 comments on this article.
        waitFor(() -> "2".equals(text(detail, R.id.totalSize)));

        // Asserted again because waitFor does not fail on a timeout.
        assertEquals("2", text(detail, R.id.totalSize));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.totalSize).getVisibility());
    }

    @Test
    public void aRecreatedDetailKeepsOneArticlePage() throws Exception {
        CommonNewsDetailActivity detail = openArticle("doc-1001");
        // A second screen is built from the same intent so that it alone goes through recreation.
        ActivityController<CommonNewsDetailActivity> controller =
                Robolectric.buildActivity(CommonNewsDetailActivity.class, detail.getIntent()).setup();
        // recreate destroys the activity and builds it again from its saved state; a page fragment
        // restored and then added again would leave two.
        controller.recreate();
        waitFor(() -> text(controller.get(), R.id.tv_title).length() > 0);

        // One fragment and one child of the container mean the article page was not duplicated.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void thePagesOpenNewContentDetailOpensThatArticle() throws Exception {
        CommonNewsDetailActivity detail = openArticle("doc-1001");
        // The bridge is looked up under the name "android", the name the page's scripts call it
        // by.
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(systemWebView(detail)).getJavascriptInterface("android");

        // As a related link on the page calls it: the article url, encoded.
        bridge.openNewContentDetail("https%3A%2F%2Fh5.example%2Fdetails.html%3FcompanyId%3Dcqxwzx%26docid%3Ddoc-1003");

        // The bridge decodes the given link and starts a detail screen with the medianumdetail
        // scheme and the link's docid, doc-1003.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals("medianumdetail", scheme(started));
        assertEquals("doc-1003", started.getStringExtra("DOC_ID"));
    }
}
