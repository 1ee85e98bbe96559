/*
 * Shows one dynamic's H5 detail page in a WebView with JavaScript on, built from the DOC_ID,
 * CIRCLE_ID and USER_ID extras that launch puts in. The plain WebViewClient keeps links inside the
 * WebView, and back walks the WebView's history before it closes the screen.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * The detail of one circle dynamic: its H5 detail page (the page that sharing a dynamic links
 * to), opened from the circle feeds.
 */
public class DynamicDetailActivity extends BaseActivity {
    private WebView webView;

    public static void launch(Context context, String docId, String circleId, String userId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("DOC_ID", docId);
        intent.putExtra("CIRCLE_ID", circleId);
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_dynamic_detail_layout);
        setTitle("详情");
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Same H5 base and doc id as the share link, plus the circle and user ids.
        webView.loadUrl(CommonApi.getDynamicDetailH5Url() + getIntent().getStringExtra("DOC_ID")
                + "&circleId=" + getIntent().getStringExtra("CIRCLE_ID")
                + "&userId=" + getIntent().getStringExtra("USER_ID")
                + "&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent");
    }

    @Override
    public void onBackPressed() {
        // Goes back inside the page while it has history; otherwise the activity closes as usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
