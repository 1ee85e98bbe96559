/*
 * Tests WebViewActivity in two ways: as an article page's JavaScript bridge opens it, and as
 * started directly with a WEB_URL extra. The first test takes the "android" interface from the
 * article's system web view, calls openCommonWeb and builds the screen from the intent that call
 * starts. The second test calls the screen's WebViewClient directly to see which URLs load in the
 * view and which leave as ACTION_VIEW intents. The SDK WebView on the screen wraps an
 * android.webkit.WebView, reached through getView. That wrapped view's shadow records the last
 * loaded URL and the client that was set.
 */
package com.evterio.news.page.htmlcontent;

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
import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.evterio.base.TestBackend;
import com.evterio.news.R;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/** The web page screen, as an article page's "android" bridge opens a link in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    @After
    public void settle() throws Exception {
        // Runs after every test in this class.
        TestBackend.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aLinkOfAPageOpensByItsSchemeAndBackWithoutHistoryClosesIt() throws Exception {
        CommonNewsDetailActivity detail = openArticle("doc-1001");
        // "android" is the name under which the article's web view has the bridge registered; the
        // test calls the bridge as the page's script would.
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(systemWebView(detail)).getJavascriptInterface("android");
        // A plain link: the screen takes its title from the link's dyyTitle, percent-decoded.
        bridge.openCommonWeb("http://127.0.0.1:1/pages/vote/index.html?dyyTitle=%E6%8A%95%E7%A5%A8", "");

        Intent started = shadowOf(detail).getNextStartedActivity();
        // The started intent is expected to use the "webview" scheme.
        assertEquals("webview", scheme(started));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The test waits until the screen's web view exists before reading it.
        waitFor(() -> page.findViewById(R.id.x5WebView) != null);
        WebView x5 = page.findViewById(R.id.x5WebView);
        // "投票" is the title the test expects from the dyyTitle in this link.
        assertEquals("投票", text(page, R.id.title));
        assertEquals("http://127.0.0.1:1/pages/vote/index.html?dyyTitle=%E6%8A%95%E7%A5%A8",
                shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl());

        // The page has loaded only one URL, so there is no history, and back is expected to finish
        // the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteGoesToTheSystemAndOneOfThePagesSiteStays() throws Exception {
        String url = "http://127.0.0.1:1/pages/vote/index.html";
        // Started directly with WEB_URL, so no article or bridge is involved in this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("WEB_URL", url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        waitFor(() -> page.findViewById(R.id.x5WebView) != null);
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) page.findViewById(R.id.x5WebView)).getView();
        // The first load is awaited, so the last loaded URL is known before any link is tried.
        waitFor(() -> url.equals(shadowOf(view).getLastLoadedUrl()));

        // The string form of shouldOverrideUrlLoading returns true for another host. The view's
        // loaded URL stays the same, and the link is handed to the system as an ACTION_VIEW
        // intent.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/page.html"));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://example.org/page.html", out.getDataString());
        // The WebResourceRequest form is checked too and gives the same result: handled, not
        // loaded here, and sent out as an intent.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("http://example.org/other.html")));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("http://example.org/other.html", shadowOf(page).getNextStartedActivity().getDataString());

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:1/pages/vote/result.html");
        assertEquals("http://127.0.0.1:1/pages/vote/result.html", shadowOf(view).getLastLoadedUrl());
    }

    /** A tap on a link to url, as a web view of API 24 and later reports it. */
    private static WebResourceRequest request(String url) {
        // Only getUrl depends on the argument; the other methods return fixed values for a
        // main-frame GET with a gesture, no redirect and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
