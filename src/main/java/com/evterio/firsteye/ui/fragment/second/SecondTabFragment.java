/*
 * Tab page holding a WebView built in code. The tip-off page is loaded only when the tab is first
 * shown, not when the view is created.
 */
package com.evterio.firsteye.ui.fragment.second;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.firsteye.base.BaseLazyMainFragment;

/**
 * The "报料" (tip-off) tab of MainFragment: the tip-off list page, loaded when first shown.
 */
public class SecondTabFragment extends BaseLazyMainFragment {

    private WebView webView;

    public static SecondTabFragment newInstance() {
        return new SecondTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        webView.loadUrl(OnAirConsts.BAOLIAOURL);
    }
}
