/*
 * Shows a start page from Consts in a WebView, loaded when the base class calls initLazyView. When
 * offline it falls back to HTML cached under "special_home", or to the no-network page if that
 * cache is empty. Link taps never navigate in place: MyWebViewClient posts a StartBrotherEvent
 * carrying a new fragment for each tapped URL. A "加载中" popup held in mDialog opens when a page
 * starts loading, but only while the tab is visible, and closes on finish, on error or when the
 * view is destroyed. EventBus registration in initView pairs with unregister in onDestroyView, and
 * a StartAgainEvent reloads the start page through mHandler.
 */
package com.evterio.firsteye.ui.fragment.first;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.LinearLayout;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseLazyMainFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartAgainEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.ui.fragment.JavaScriptObject;
import com.evterio.firsteye.ui.fragment.MainFragment;
import com.evterio.firsteye.ui.fragment.home.ADTabFragment;
import com.evterio.firsteye.ui.view.SharePopupWindow;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FirstTabFragment extends BaseLazyMainFragment {
    private final String TAG = "FirstTabFragment";

    private String firstUrl = "";

    /**
     * Kept in step by setUserVisibleHint and checked in onPageStarted, so a tab that is not on
     * screen never opens the loading popup.
     */
    private boolean isVisiableToUser = false;
    /**
     * 显示对话框用
     */
    public SharePopupWindow mDialog;
    private WebView webView;
    private LinearLayout fl_container;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisiableToUser = isVisibleToUser;
    }

    public static FirstTabFragment newInstance() {
        Bundle args = new Bundle();
        FirstTabFragment fragment = new FirstTabFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_first, container, false);
        // Set before initView so that mHandler, the receiver and initLazyView all load the same
        // URL.
        firstUrl = Consts.TBGZURL;
        initView(view);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.SPECIAL);
        return view;
    }

    /**
     * Created with the fragment, so its messages run on that thread. A what of 1 shows a toast, 2
     * reloads firstUrl, and any other value does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UtilsTools.showShortToast(getActivity(), "您的网络较差，请稍后在试。");
                    break;
                case 2:
                    webView.loadUrl(firstUrl);
                    break;
            }
        }
    };

    private void initView(View view) {

        webView = (WebView) view.findViewById(R.id.main_view);
        fl_container = (LinearLayout) view.findViewById(R.id.fl_container);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // Text zoom is a percentage, so the 90 to 110 from getFontSize scales the page text around
        // the default 100.
        webView.getSettings().setTextZoom(getFontSize());
        // Pages can reach this JavaScriptObject from script as "objFirsteye".
        webView.addJavascriptInterface(new JavaScriptObject(getContext(),"special_home"), "objFirsteye");
        webView.setWebChromeClient(mClient);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // EventBus throws if this object is registered twice, so every registration here needs the
        // unregister in onDestroyView before the view is created again.
        EventBus.getDefault().register(this);
        mHandler.sendEmptyMessageDelayed(3,0);
    }

    @Subscribe
    public void StartAgainEvent(StartAgainEvent event){
        Log.d("StartAgainEvent", "FirstTabFragment点击重试");
        if (UtilsTools.isNetworkAvailable(getActivity())){
            // Any key other than "refresh" reloads, for example the "tryAgain" that
            // networkReceiver posts; nothing happens while offline.
            if (!event.key.equals("refresh")){
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Maps the TITLEFONTSIZE preference from the "firsteye" store to a zoom percent: FONTSMALL
     * gives 90, FONTBIG 105, FONTLARGE 110, and empty or unknown values 100. For example, FONTBIG
     * renders text at 105%.
     */
    private int getFontSize(){
        String fontsize = SharedPreferencesHelper.getInstance(getActivity(),"firsteye").getString(Consts.TITLEFONTSIZE);
        int fontResult = 100;
        if (!TextUtils.isEmpty(fontsize)){
            if (fontsize.equals(Consts.FONTSMALL)){
                fontResult = 90;
            }else if (fontsize.equals(Consts.FONTBIG)){
                fontResult = 105;
            }else if (fontsize.equals(Consts.FONTLARGE)){
                fontResult = 110;
            }
        }
        return fontResult;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        if (UtilsTools.isNetworkAvailable(getActivity())){
            webView.loadUrl(firstUrl);
        }else {
            String url = SharedPreferencesHelper.getInstance(getActivity(), "cache").getString("special_home");
            if (TextUtils.isEmpty(url)){
                webView.loadUrl(Consts.NONETURL);
            }else {
                // A null base URL makes the WebView treat the cached HTML as coming from
                // about:blank, so relative links in it do not resolve against the live site.
                webView.loadDataWithBaseURL(null,url,"text/html","utf-8",null);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.SPECIAL);
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        webView.clearCache(true);
        EventBus.getDefault().unregister(this);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("FirstTabFragment", "shouldOverrideUrlLoading " + url);
            String title = UtilsTools.decodeUrlInfo(url, "title=");
            String thumbnail = UtilsTools.decodeUrlInfo(url, "thumbnail=");

            if (title.equals("null")) {
                title = getString(R.string.app_name);
            }

            if (thumbnail.equals("null")) {
                thumbnail = "";
            }
            Log.e("FirstTabFragment","获取到缩略图" + thumbnail);
            // A URL with no path makes getLastPathSegment return null, so equals throws and the
            // catch opens the same ADTabFragment as the default branch.
            try {
                Uri uri = Uri.parse(url);
                String lastPath = uri.getLastPathSegment();
                // Only a link ending in search_home.html opens FirstTabSpecialHomeFragment, which
                // gets the whole URL.
                if (lastPath.equals("search_home.html")){
                    EventBus.getDefault().post(new StartBrotherEvent(FirstTabSpecialHomeFragment.newInstance(url)));
                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, title, thumbnail)));
                }
            } catch (Exception e) {
                EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, title, thumbnail)));

            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The mDialog null check stops a second popup when a redirect fires onPageStarted
            // again before onPageFinished.
            if (!MainFragment.hideProgress) {
                if (null == mDialog && null != _mActivity && isVisiableToUser) // 进度条为空，且相关联的Activity存在并且在前台正在显示
                {
                    mDialog = new SharePopupWindow(_mActivity, "加载中");
                    mDialog.showAtLocation(fl_container, Gravity.CENTER, 0, 0);
                }
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != mDialog) {
                mDialog.dismiss();
                mDialog = null;
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a main-frame failure while the network is up swaps in the bundled default.html;
            // offline or subresource errors keep the page and only close the popup.
            if (request.isForMainFrame() && UtilsTools.isNetworkAvailable(_mActivity)) {
                view.loadUrl("file:///android_asset/default.html");
            }
            if (null != mDialog) { // 关闭进度条
                mDialog.dismiss();
                mDialog = null;
            }
            super.onReceivedError(view, request, error);
        }
    }

    WebChromeClient mClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    };

    /**
     * Listens for connectivity changes, which networkReceiver handles.
     */
    private void networkListener(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
    }

    /**
     * Each time a network comes up, reloads the start page and posts a "tryAgain" StartAgainEvent,
     * which StartAgainEvent subscribers such as FirstTabSpecialHomeFragment answer by reloading
     * too.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (webView != null){
                        webView.loadUrl(firstUrl);
                    }
                    EventBus.getDefault().post(new StartAgainEvent("tryAgain"));
                }
            }
        }
    };
}
