/*
 * Drives the article detail, the collection list and the browse history under Robolectric, against
 * a backend started for each test, with the user logged out before and after each test. The
 * collect test taps the detail's focusPic icon to collect an article. It checks the backend's Keep
 * action log, then builds a fresh CollectionActivity and reads its rows through firstRow and
 * firstTitle. It then taps the icon again to uncollect and checks that a new list comes up empty.
 * The browse test only opens an article and reads the BrowseActivity list the same way.
 * TestBackend.settle is called after each icon change so that pending requests reach the server
 * before a new list is built.
 */
package com.evterio.usercenter;

import static com.evterio.news.page.newsdetail.DetailScreens.imageRes;
import static com.evterio.news.page.newsdetail.DetailScreens.logIn;
import static com.evterio.news.page.newsdetail.DetailScreens.openArticle;
import static com.evterio.news.page.newsdetail.DetailScreens.scheme;
import static com.evterio.news.page.newsdetail.DetailScreens.waitFor;
import static com.evterio.usercenter.TestUsers.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.evterio.base.TestBackend;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.usercenter.browse.BrowseActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.collection.CollectionApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Collections and browse history, filled from the article detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * Both tests expect this title for doc-1003, so the backend's data for that document must
     * carry it.
     */
    private static final String TITLE = "跨江大桥检修 三条公交线路临时改道";

    private Application app;
    private BackendServer server;

    /**
     * Each test gets the application, a started backend server kept for reading its store, and a
     * logged-out user, so the logIn call inside a test decides who is signed in.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start(app);
        user().loginOut();
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
        user().loginOut();
    }

    @Test
    public void anArticleCollectedInItsDetailIsListedUntilItIsUncollected() throws Exception {
        logIn("fan-collect-1", "收藏的人");
        CommonNewsDetailActivity detail = openArticle("doc-1003");
        detail.findViewById(R.id.focusPic).performClick();
        // The icon turning to the selected collection drawable is the sign that the collect
        // request was answered; waitFor polls until it does.
        waitFor(() -> imageRes(detail, R.id.focusPic) == R.drawable.news_icon_collection_s);
        TestBackend.settle();
        // The log service reports the collect too.
        JSONArray keeps = server.store().data.getJSONObject("actionLogs").getJSONArray("Keep");
        // Only the last Keep entry is checked, so older entries from earlier collects do not
        // matter. Its userId and docId are joined with a slash so that one comparison checks both.
        assertEquals("fan-collect-1/doc-1003", keeps.getJSONObject(keeps.size() - 1).getString("userId")
                + "/" + keeps.getJSONObject(keeps.size() - 1).getString("docId"));

        // The list is built after the settle, so its first load already sees the stored
        // collection.
        Activity list = collections();
        waitFor(() -> firstTitle(list) != null);
        assertEquals(TITLE, firstTitle(list));
        firstRow(list).performClick();
        // Tapping a row starts another activity; the shadow hands back that intent, and its scheme
        // and DOC_ID extra show that the row routes to the media detail for the same article.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("medianumdetail", scheme(opened));
        assertEquals("doc-1003", opened.getStringExtra("DOC_ID"));

        detail.findViewById(R.id.focusPic).performClick();
        waitFor(() -> imageRes(detail, R.id.focusPic) == R.drawable.base_icon_save);
        // The removal may still be on its way to the server when the icon has turned.
        TestBackend.settle();
        Activity again = collections();
        // With no collections left, the recycler view is hidden (GONE) rather than just emptied,
        // so that is what waitFor watches before firstTitle is expected to return null.
        waitFor(() -> again.findViewById(R.id.recycler_view).getVisibility() == View.GONE);
        assertNull(firstTitle(again));
    }

    @Test
    public void anOpenedArticleIsInTheBrowseHistory() throws Exception {
        logIn("fan-browse-1", "看新闻的人");
        openArticle("doc-1003");

        // Only opening the detail came before this, so the history list must already hold the
        // article; the title extra is the heading the screen is given.
        Activity history = Robolectric.buildActivity(BrowseActivity.class,
                new Intent(app, BrowseActivity.class).putExtra("title", "我的浏览")).setup().get();
        waitFor(() -> firstTitle(history) != null);
        assertEquals(TITLE, firstTitle(history));
    }

    /**
     * Builds the collection screen for news items. Each call makes a new activity, so its content
     * comes from a fresh load.
     */
    private Activity collections() {
        Intent intent = new Intent(app, CollectionActivity.class)
                .putExtra("title", "我的收藏").putExtra("type", CollectionApi.TYPE_NEWS);
        return Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
    }

    /** The first row of the list, null when it has none. */
    private static View firstRow(Activity page) {
        // Only children holding a creator view count as rows, so any other child of the recycler
        // view is skipped. The first such child in child order is returned.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.creator) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Null when there is no row or the row is not visible, which lets waitFor poll for the list to
     * fill; otherwise the text of the row's title view.
     */
    private static String firstTitle(Activity page) {
        View row = firstRow(page);
        return row == null || row.getVisibility() != View.VISIBLE ? null
                : ((TextView) row.findViewById(R.id.title)).getText().toString();
    }
}
