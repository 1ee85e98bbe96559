package com.evterio.news.page.htmlcontent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A web page in the X5 view of ActiveWebViewFragment (its settings, user agent and the "android"
 * and "objFirsteye" bridges), with a loading bar and file uploads through OpenFileWebChromeClient.
 * Back on the host screen (BackPressedEvent) goes back in the page history, or closes the screen
 * when there is none.
 */
public class WebViewFragment extends ActiveWebViewFragment {

    private OpenFileWebChromeClient chromeClient;

    public static WebViewFragment newInstance(String loadUrl) {
        Bundle args = new Bundle();
        args.putString("load_url", loadUrl);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WebView getWebView() {
        return getWebview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ProgressView progressView = new ProgressView(view.getContext());
        ((ViewGroup) view).addView(progressView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DPUtils.dp2px(2)));
        chromeClient = new OpenFileWebChromeClient(this, progressView);
        getWebview().setWebChromeClient(chromeClient);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the fragment of the screen in front (resumed) answers: the event has no sender.
     */
    @Subscribe
    public void onBackPressed(BackPressedEvent event) {
        if (!isResumed()) {
            return;
        }
        WebView webView = getWebview();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            requireActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
