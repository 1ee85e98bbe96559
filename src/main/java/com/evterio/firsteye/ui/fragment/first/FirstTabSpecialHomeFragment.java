/*
 * Opens the single URL given to newInstance in a WebView under a title bar with a back button. The
 * title comes from the URL's "title=" value, percent-decoded by utf8ToString, or "特别关注" when that
 * value is "null". Unlike the lazy first tab, initView loads the page at once, or Consts.NONETURL
 * when offline. Taps are intercepted and turned into StartBrotherEvents, and the loading popup
 * lives in the MyWebViewClient instance. The fragment registers with EventBus in initView and
 * unregisters in onDestroyView, and a StartAgainEvent reloads the page through mHandler.
 */
package com.evterio.firsteye.ui.fragment.first;

import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartAgainEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.ui.fragment.JavaScriptObject;
import com.evterio.firsteye.ui.fragment.MainFragment;
import com.evterio.firsteye.ui.fragment.home.ADTabFragment;
import com.evterio.firsteye.ui.fragment.home.NewsDetailTabFragment;
import com.evterio.firsteye.ui.view.SharePopupWindow;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsTools;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FirstTabSpecialHomeFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "SpecialHomeFragment";
    private WebView webView;
    private RelativeLayout fl_container;
    private String firstUrl = "";
    private TextView mTitle;

    /**
     * Stores the URL under "url", which onCreateView reads back; FirstTabFragment calls this for
     * search_home.html links.
     */
    public static FirstTabSpecialHomeFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url",url);
        FirstTabSpecialHomeFragment fragment = new FirstTabSpecialHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_first_special_home, container, false);
        // Must come before initView, because initView loads firstUrl straight away.
        firstUrl = getArguments().getString("url");
        initView(view);
        String title = UtilsTools.decodeUrlInfo(firstUrl, "title=");
        if (title.equals("null")) {
            title = "特别关注";
        }
        // mTitle is only bound inside initView, so the text can be set only after that call.
        mTitle.setText(utf8ToString(title));
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.SPECIALLIST);
        return view;
    }

    /**
     * A what of 1 shows a toast and 2 reloads firstUrl on the fragment's thread; any other value
     * is ignored.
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
        view.findViewById(R.id.back).setOnClickListener(this);
        webView = (WebView) view.findViewById(R.id.main_view);
        mTitle = (TextView) view.findViewById(R.id.title);
        fl_container = (RelativeLayout) view.findViewById(R.id.fl_container);
        // Registered before the first load so a retry posted during loading is already received;
        // onDestroyView undoes it.
        EventBus.getDefault().register(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setTextZoom(getFontSize());
        // Unlike the first tab, this bridge is built with the context alone, without a cache key.
        webView.addJavascriptInterface(new JavaScriptObject(getContext()), "objFirsteye");
        webView.setWebChromeClient(mClient);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        if (UtilsTools.isNetworkAvailable(getActivity())) {
            webView.loadUrl(firstUrl);
        } else {
            webView.loadUrl(Consts.NONETURL);
        }

    }

    /**
     * Rewrites any % not followed by two hex digits as %25 so URLDecoder does not throw on a stray
     * percent. For example, "50% off%21" becomes "50%25 off%21" and decodes to "50% off!";
     * URLDecoder also turns "+" into a space. Null input throws inside the try and yields "decode
     * error".
     */
    public String utf8ToString(String strUtf8) {
        String strChinese = "";
        try {
            strChinese = URLDecoder.decode(strUtf8.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            strChinese = "decode error";
        }
        return strChinese;
    }

    @Subscribe
    public void StartAgainEvent(StartAgainEvent event) {
        Log.d("StartAgainEvent", "FirstTabFragment点击重试");
        if (UtilsTools.isNetworkAvailable(getActivity())) {
            if (!event.key.equals("refresh")) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.SPECIALLIST);
        super.onDestroyView();
        webView.clearCache(true);
        webView.onPause();
        EventBus.getDefault().unregister(this);
    }


    private class MyWebViewClient extends WebViewClient {
        /** 显示对话框用 */
        public SharePopupWindow mDialog;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            String title = UtilsTools.decodeUrlInfo(url, "title=");
            String thumbnail = UtilsTools.decodeUrlInfo(url, "thumbnail=");

            if (title.equals("null")) {
                title = getString(R.string.app_name);
            }

            if (thumbnail.equals("null")) {
                thumbnail = "";

            }

            try {
                Uri uri = Uri.parse(url);
                String lastPath = uri.getLastPathSegment();
                if (lastPath.equals("text_detail.html")) {
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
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
            // Unlike the first tab there is no visibility check, so the popup opens whenever none
            // is showing and progress is not hidden globally.
            if (!MainFragment.hideProgress) {
                if (null == mDialog) // 进度条为空时显示加载框
                {
                    mDialog = new SharePopupWindow(getActivity(), "加载中");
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
            // Any main-frame failure loads default.html, whatever the network state, and only then
            // closes the popup; subresource errors leave it open.
            if (request.isForMainFrame()) {
                view.loadUrl("file:///android_asset/default.html");
                if (null != mDialog) { // 关闭进度条
                    mDialog.dismiss();
                    mDialog = null;
                }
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

    @Override
    public void onClick(View v) {
        // The back button in the title bar pops this fragment off the stack through the base
        // class.
        switch (v.getId()) {
            case R.id.back:
                pop();
                break;
        }
    }

    /**
     * Same mapping as the first tab: FONTSMALL 90, FONTBIG 105, FONTLARGE 110, and otherwise 100
     * percent text zoom.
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

}
