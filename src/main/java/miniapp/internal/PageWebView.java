/*
 * Wraps the web view for one mini-app page. The constructor configures its settings, gives it an
 * increasing id and counts it as alive in its page container; releaseWebView destroys it and
 * lowers that count again. Progress and listeners are kept for the WebViewCallback interface, and
 * the listener list is created on the first add.
 */
package miniapp.internal;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;

import com.tencent.tmfmini.miniapp.core.page.AppBrandPageContainer;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.web.webview.WebSettingsWrapper;

import java.util.ArrayList;

/**
 * 代表一个页面的WebView,以及监听器
 */
public class PageWebView extends BaseWebView implements WebViewCallback {
    public AppBrandPageContainer pageContainer;
    public int webViewId;
    public ArrayList<Listener> listeners;
    public static volatile int instanceCount;

    public PageWebView(Context context, AppBrandPageContainer pageContainer) {
        super(context);
        this.pageContainer = pageContainer;
        this.webViewId = nextInstanceId();
        WebSettingsWrapper settings = getWebSettings();
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (AppHolder.isX5Enabled()) {
            X5Manager.initX5(context, true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure content on API 21 and
            // later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        QMLog.iFormat("q4", "UA: {}", settings.getUserAgentString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes three interface names that some system web views register, so page scripts
            // cannot reach them.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
        setScrollEnabled(false);
        if (pageContainer != null) {
            // Paired with the decrement in releaseWebView, so each page must be released exactly
            // once for the count to stay right.
            pageContainer.aliveWebViewCount++;
        }
    }

    /**
     * Pre-increment means the first page gets id 1 and the next gets 2.
     */
    public static int nextInstanceId() {
        return ++instanceCount;
    }

    public void releaseWebView() {
        webView.destroy();
        if (pageContainer != null) {
            pageContainer.aliveWebViewCount--;
        }
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int progress;

    @Override
    public int getProgress() {
        return progress;
    }
    @Override
    public void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice is still
        // present once.
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public int getMeasuredHeight() {
        return webView.getMeasuredHeight();
    }

    @Override
    public View getView() {
        return webView.getView();
    }
}
