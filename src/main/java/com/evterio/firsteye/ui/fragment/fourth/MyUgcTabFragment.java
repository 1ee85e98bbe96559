/*
 * Shows a WebView built in code. It loads the tip-off page with the signed-in user's id added as a
 * query parameter.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.utls.UtilsTools;

/**
 * "我的报料": the tip-off list page for the signed-in user.
 */
public class MyUgcTabFragment extends BaseFragment {

    public static MyUgcTabFragment newInstance() {
        return new MyUgcTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links followed on the page load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // The id comes from UtilsTools.getUserId and is sent as the userId query parameter.
        webView.loadUrl(OnAirConsts.BAOLIAOURL + "?userId=" + UtilsTools.getUserId(getActivity()));
        return webView;
    }
}
