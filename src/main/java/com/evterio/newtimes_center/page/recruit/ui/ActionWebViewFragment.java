package com.evterio.newtimes_center.page.recruit.ui;

import android.os.Bundle;

import com.evterio.news.page.htmlcontent.ActiveWebViewFragment;
import com.tencent.smtt.sdk.WebView;

/**
 * The activity page of ActionWebViewActivity and ActionNewWebViewActivity: the X5 page of
 * ActiveWebViewFragment. The title is kept in the arguments beside the url.
 */
public class ActionWebViewFragment extends ActiveWebViewFragment {

    public static ActionWebViewFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("load_url", url);
        args.putString("title", title);
        ActionWebViewFragment fragment = new ActionWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @return the page's view, null before the fragment's view is created
     */
    public WebView getWebView() {
        return getWebview();
    }
}
