/*
 * Shows a live listing page in a WebView and routes the links tapped in it. newInstance stores an
 * origin tag and a URL, and onCreateView reads both back. The page itself loads later in
 * initLazyView, or an offline page loads when there is no network. MyWebViewClient sends
 * live-detail links to a NewsDetailTabFragment, keeps same-host links inside the WebView and hands
 * every other link to an external activity. The fragment is on the event bus from onCreateView to
 * onDestroyView, so a refresh event can call a script in the loaded page.
 */
package com.evterio.firsteye.ui.fragment.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseLazyMainFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartAgainEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.ui.fragment.JavaScriptObject;
import com.evterio.firsteye.ui.view.SharePopupWindow;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 在这里是作为直播页面使用
 */
public class LiveTabFragment extends BaseLazyMainFragment implements View.OnClickListener {

    private final String TAG = "FirstTabDetailFragment";
    private static String LOADURL = "loadurl";
    private static String SHOWTYPE = "showtype";

    private WebView webView;
    public RelativeLayout fl_container;
    private String currentUrl = "";
    /**
     * Passes every call straight to the default implementation. In initLazyView it is installed
     * and then at once replaced by another chrome client.
     */
    private WebChromeClient mClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    };
    /**
     * Origin tag from the arguments. "home" and "homeNewLive" hide the toprel view and send detail
     * pages to the parent through an event instead of start().
     */
    private String whereFrom;

    private PopupWindow popupWindow;
    public SharePopupWindow mDialog;
    private ImageView mComment;
    private ImageView mSave;
    private ImageView mShare;
    private View mBackground;
    private EditText mCommentText;
    private ImageView mWXIcon;
    private ImageView mCircleIcon;
    private Button mCancel;
    private Button mCopy;

    /**
     * Stores the keys "wherefrom" and "url" that onCreateView reads through getArguments(), so
     * instances should come from here.
     */
    public static LiveTabFragment newInstance(String whereFrom,String url) {
        Bundle args = new Bundle();
        LiveTabFragment fragment = new LiveTabFragment();
        args.putString("wherefrom", whereFrom);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only an event whose key is "refresh" does anything: it runs the page's refreshNews() script,
     * which needs JavaScript enabled in initLazyView.
     */
    @Subscribe
    public void StartAgainEvent(StartAgainEvent event) { // 用于重新加载
        Log.d("StartAgainEvent","LiveTabFragment点击重试");
        if (event.key.equals("refresh")) {
            webView.loadUrl("javascript:refreshNews()");
        }
    }

    /**
     * A null or empty url falls back to Consts.LIVEURL. The value is kept in currentUrl because
     * shouldOverrideUrlLoading compares link hosts against it.
     */
    public void changeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            currentUrl = Consts.LIVEURL;
        } else {
            currentUrl = url;
        }
        // Before the view exists the value is only stored, not loaded.
        if (webView != null) {
            webView.loadUrl(currentUrl);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_live, container, false);
        Log.d("LiveTabFragment", currentUrl);
        whereFrom = getArguments().getString("wherefrom");
        currentUrl = getArguments().getString("url");
        // Paired with the unregister in onDestroyView, so the subscription lasts exactly one view
        // lifetime.
        EventBus.getDefault().register(this);
        initView(view);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.LIVELISTPAGE);
        return view;
    }

    private void initView(View view) {
        webView = (WebView) view.findViewById(R.id.main_view);
        fl_container = (RelativeLayout) view.findViewById(R.id.fl_container);
        view.findViewById(R.id.live).setOnClickListener(this);
        if ("home".equals(whereFrom) || "homeNewLive".equals(whereFrom)) {
            view.findViewById(R.id.toprel).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.toprel).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Uses the webView found in initView. JavaScript must be on for both the objFirsteye
        // bridge and the refresh script call.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.addJavascriptInterface(new JavaScriptObject(getContext()),"objFirsteye");

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        // Text zoom is a percentage taken from the saved font-size preference, for example 90 for
        // the small setting.
        webView.getSettings().setTextZoom(getFontSize());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(mClient);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Offline, Consts.NONETURL loads instead and currentUrl keeps the real page for later host
        // checks.
        if (UtilsTools.isNetworkAvailable(getActivity())) {
            webView.loadUrl(currentUrl);
        } else {
            webView.loadUrl(Consts.NONETURL);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back walks the WebView history first and only leaves the fragment when there is no
        // history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.LIVELISTPAGE);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Decides where each tapped link opens. Returning true means the WebView does not load the
     * link itself.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            //这个可以做进入详情页面作用
            if ("live_detail.html".equals(Uri.parse(url).getLastPathSegment()) || url.contains("appLive/liveDetails/detail.html")) {
                if (whereFrom.equals("home") || whereFrom.equals("homeNewLive")) {
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
                } else {
                    start(NewsDetailTabFragment.newInstance(url));
                }
            } else if (Uri.parse(url).getHost() != null && Uri.parse(url).getHost().equalsIgnoreCase(Uri.parse(currentUrl).getHost())) {
                return false;
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a failed main-frame load swaps in the bundled default.html. Errors on images or
            // scripts leave the page as it is.
            if (request.isForMainFrame()) {
                view.loadUrl("file:///android_asset/default.html");
            }
            super.onReceivedError(view, request, error);

        }
    }

    /**
     * Maps the stored preference to a text zoom percent: small is 90, big is 105, large is 110,
     * and unset or unknown values give 100.
     */
    private int getFontSize() {
        int fontResult = 100;
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getActivity(), "firsteye");

        String fontsize = sharedPreferencesHelper.getString(Consts.TITLEFONTSIZE);

        if (!TextUtils.isEmpty(fontsize)) {

            if (fontsize.equals(Consts.FONTSMALL)) {

                fontResult = 90;

            } else if (fontsize.equals(Consts.FONTBIG)) {

                fontResult = 105;

            } else if (fontsize.equals(Consts.FONTLARGE)) {

                fontResult = 110;

            }

        }

        return fontResult;

    }

    /**
     * Only the R.id.live view is handled: it pops this fragment off the stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.live:
                pop();
                break;
        }
    }

    /**
     * Builds a focusable, full-width popup anchored to the bottom of the window. The mBackground
     * overlay is shown while it is open and hidden again by the dismiss listener.
     */
    private void showPopupWindow() {
        mBackground.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_live_param, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWXIcon = (ImageView) contentView.findViewById(R.id.wx);
        mCircleIcon = (ImageView) contentView.findViewById(R.id.circle);
        mCancel = (Button) contentView.findViewById(R.id.cancel);
        mCopy = (Button) contentView.findViewById(R.id.copy);

        mWXIcon.setOnClickListener(this);
        mCircleIcon.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBackground.setVisibility(View.GONE);
            }
        });
        // A fully transparent background drawable gives the popup a non-null background, so
        // touching outside it can close it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
