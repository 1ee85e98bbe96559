/*
 * Runs a search screen. Submitting text, by the keyboard action or okbtn, URL-encodes the query
 * and appends it to Consts.SEARCHURL, then loads the result in the WebView in place of the
 * placeholder image. Clearing the text brings the placeholder back. Every link tapped in the
 * results is intercepted and posted as a StartBrotherEvent. text_detail.html pages go to
 * NewsDetailTabFragment, and all others go to ADTabFragment with a title and thumbnail parsed from
 * the query string. initLazyView configures the WebView and raises the keyboard, and cancel hides
 * the keyboard and pops.
 */
package com.evterio.firsteye.ui.fragment.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseLazyMainFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.ui.fragment.JavaScriptObject;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.UMengMobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

/**
 * 在这里是作为搜索页面使用
 */
public class SearchTabFragment extends BaseLazyMainFragment implements View.OnClickListener {

    private final String TAG = "SearchTabFragment";
    private static String LOADURL = "loadurl";
    private static String SHOWTYPE = "showtype";
    private WebView webView;
    private TextView okbtn;
    private TextView mBack;
    private ImageView mSearchBg;
    private String searchUrl = "";
    private String currentUrl = "";
    private EditText mSearchText;
    private WebChromeClient mClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    };

    public static SearchTabFragment newInstance() {
        Bundle args = new Bundle();
        SearchTabFragment fragment = new SearchTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_search, container, false);
        // The encoded query is appended directly to this base when a search is submitted.
        searchUrl = Consts.SEARCHURL;
        Log.d(TAG, searchUrl);
        initView(view);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.SEARCHPAGE);
        return view;
    }

    /**
     * Form-encodes the query as UTF-8, so "red car&x" becomes "red+car%26x". On failure the raw
     * text is returned. UTF-8 is always supported in Java, so the catch does not run in practice.
     */
    private String codeSearchKeyToUtf8(String searchKey) {
        try {
            searchKey = URLEncoder.encode(searchKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return searchKey;
    }

    private void initView(View view) {
        webView = (WebView) view.findViewById(R.id.main_view);
        mBack = (TextView) view.findViewById(R.id.cancel);
        okbtn = (TextView) view.findViewById(R.id.okbtn);
        mSearchText = (EditText) view.findViewById(R.id.search_content);
        mSearchBg = (ImageView) view.findViewById(R.id.search_bg);
        // setCompoundDrawables draws using the drawable's bounds, so the icon is fixed here at
        // 40x40 pixels.
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_search_grey);
        drawable1.setBounds(0, 0, 40, 40);

        mSearchText.setCompoundDrawables(drawable1, null, null, null);
        mBack.setOnClickListener(this);
        okbtn.setOnClickListener(this);
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchStr = mSearchText.getText().toString().trim();
                // Covers both the IME search action and a hardware Enter key, since event is null
                // for IME actions. Other actions return false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The text is trimmed, so input made only of spaces is treated as empty and
                    // shows the toast.
                    if(searchStr != null && !"".equals(searchStr)){
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        currentUrl = searchUrl + codeSearchKeyToUtf8(searchStr);
                        webView.loadUrl(currentUrl);
                        mSearchBg.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(getActivity(),"请输入搜索内容",Toast.LENGTH_SHORT).show();
                        mSearchBg.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchContext = s.toString();
                // Only an empty field changes the view. Typing new text leaves the old results
                // showing until it is submitted.
                if(searchContext.length() == 0){
                    mSearchBg.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextZoom(getFontSize());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.addJavascriptInterface(new JavaScriptObject(getContext()),"objFirsteye");
        webView.setWebChromeClient(mClient);
        webView.setWebViewClient(new MyWebViewClient());
        // currentUrl is still empty here unless a search was already submitted.
        webView.loadUrl(currentUrl);

        // Gives the field focus and opens the keyboard so the user can type at once.
        mSearchText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mSearchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mSearchText, 0);
    }

    @Override
    public boolean onBackPressedSupport() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.SEARCHPAGE);
        super.onDestroyView();
    }

    /**
     * Every navigation is handled here and returns true, so the results page never navigates
     * inside itself.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            // For ".../a.html?title=Foo&thumbnail=t.jpg" this gives "Foo" and "t.jpg", as they
            // appear in the URL, without percent-decoding.
            String title = decodeUrlInfo(url,"title=");
            String thumbnail = decodeUrlInfo(url,"thumbnail=");
            // The "null" sentinel from decodeUrlInfo becomes the app name for the title and an
            // empty thumbnail.
            if (title.equals("null")) {
                title = getString(R.string.app_name);
            }
            if (thumbnail.equals("null")) {
                thumbnail = "";
            }
        try {
            // A URL with no path has no last segment. The resulting NullPointerException reaches
            // the catch, which opens ADTabFragment instead.
            if (Uri.parse(url).getLastPathSegment().equals("text_detail.html")) {
                EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
            } else {
                EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, title, thumbnail)));
            }
        }
        catch (Exception e){
            EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, title, thumbnail)));

        }
        return true;
    }
}

    /**
     * Same preference-to-percent mapping as the live page: 90, 105 or 110, or 100 by default.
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

    // 取出 url 中 "html?" 之后指定参数的值，取不到时返回 "null"
    private String decodeUrlInfo(String url, String splite) {

        // The "null" string is the not-found sentinel that callers compare against. An empty value
        // like "title=" returns "", not "null".
        String result = "null";
        // A url rejected by CheckUtil.checkNotNull returns the sentinel.
        if(!CheckUtil.checkNotNull(url)){
            return result;
        }
        int index = url.indexOf("html?");
        if (index == -1) {
            return result;
        }
        // Adding 5 skips "html?". For "x.html?id=1&title=Hi" with splite "title=", the pairs are
        // "id=1" and "title=Hi", and the result is "Hi". The first matching pair wins.
        url = url.substring(index+5);
        String[] vars = url.split("&");
        for (String var : vars) {
            if (var.startsWith(splite)) {
                result = var.substring(splite.length());
                return result;
            }
        }
        return result;
    }

    /**
     * okbtn repeats the keyboard-submit logic. Cancel hides the keyboard before popping so it does
     * not stay open over the previous screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okbtn:
                String searchStr = mSearchText.getText().toString().trim();
                if(searchStr != null && !"".equals(searchStr)){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    currentUrl = searchUrl + codeSearchKeyToUtf8(searchStr);
                    webView.loadUrl(currentUrl);
                    mSearchBg.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(getActivity(),"请输入搜索内容",Toast.LENGTH_SHORT).show();
                    mSearchBg.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
                break;
            case R.id.cancel:
                hideSoftInput();
                pop();
                break;
        }
    }
}
