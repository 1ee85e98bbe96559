/*
 * Shows the home page in a WebView, surrounded by header icons and tab buttons that open other
 * screens. The page loads lazily in initLazyView: with a network it loads Consts.HOMETABURL, and
 * without one it loads a cached index.html under Consts.ROOT_DIR or, failing that, a bundled asset
 * page. MyWebViewClient intercepts every link: detail and search pages become fragments posted as
 * StartBrotherEvent, same-host links load in place, and others go to an external viewer. After a
 * page finishes, sendUserInfoToH5 calls the page's loginUser JavaScript function with user
 * details, and the isSendInfo flag, cleared on each page start, limits this to one successful call
 * per load.
 */
package com.evterio.firsteye.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseLazyMainFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartAgainEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.StartHomeEvent;
import com.evterio.firsteye.ui.fragment.JavaScriptObject;
import com.evterio.firsteye.ui.fragment.MainFragment;
import com.evterio.firsteye.ui.fragment.first.FirstTabSpecialHomeFragment;
import com.evterio.firsteye.ui.view.SharePopupWindow;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.UtilsTools;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomeTabFragment extends BaseLazyMainFragment implements View.OnClickListener
{
    public SharePopupWindow mDialog;
    private final String TAG = "HomeTabFragment";
    private ImageView mSearch;
    private ImageView mLive;
    private ImageView mFocusImg;
    private LinearLayout mFocus;
    private ImageView mLocalImg;
    private LinearLayout mLocal;
    private ImageView mUserImg;
    private LinearLayout mUser;
    private ImageView mUgcImg;
    private LinearLayout mUgc;
    private WebView webView;
    private Toolbar mToolbar;


    public LinearLayout fl_container;
    /**
     * Set in onCreateView; used for the initial load, for retries and network-change reloads, for
     * the same-host check on link clicks, and to spot a failed main-page load.
     */
    private String firstUrl = "";
    public SharedPreferencesHelper helper = null;
    private LinearLayout mFrameLayout;


    public static HomeTabFragment newInstance()
    {
        Bundle args = new Bundle();
        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Key "backToHome" re-enables the four tab layouts that onClick disabled and sends the user
     * info to the page again; any other key is a retry, which reloads firstUrl through handler
     * message 2 when the network is up.
     */
    @Subscribe
    public void StartAgainEvent(StartAgainEvent event)
    {
        Log.d("StartAgainEvent", "HomeTabFragment点击重试");
        if (event.key.equals("backToHome"))
        {
            //返回刷新
            mFocus.setEnabled(true);
            mLocal.setEnabled(true);
            mUgc.setEnabled(true);
            mUser.setEnabled(true);
            sendUserInfoToH5();
        }
        else
        {
            //点击重试
            if (UtilsTools.isNetworkAvailable(getActivity()))
            {
                mHandler.sendEmptyMessage(2);

            }
        }

    }

    /**
     * Used when the key passes CheckUtil.checkNotNull: the key string itself is HTML, written over
     * the cached index.html.
     */
    @Subscribe
    public void StartHomeEvent(StartHomeEvent event)
    {
        Message message = new Message();
        Log.d("接收消息", event.key);
        if (CheckUtil.checkNotNull(event.key))
        {
            String filestr = Consts.ROOT_DIR + "/WebRoot/app1tmpl/index.html";

            File f = new File(filestr);
            if (f.exists())
            {

                // The old file is deleted and an empty one created; createNewFile failures are
                // ignored, and FileOutputStream creates the file anyway when it is missing.
                f.delete();
            }

            File dir = new File(filestr);
            if (!dir.exists())
            {
                try
                {
                    dir.createNewFile();
                }
                catch (Exception e)
                {
                }
            }
            try
            {
                //将HTML字符串存储为文件
                saveToSDCard(dir, event.key);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }

    /**
     * 将内容写到文件
     */
    public static void saveToSDCard(File file, String content)
    {

        // Overwrites the file with the content encoded in the platform default charset; the stream
        // is closed in finally, and any exception is printed here rather than rethrown, so the
        // caller's catch never sees it.
        try
        {

            FileOutputStream outStream = new FileOutputStream(file);
            try
            {
                outStream.write(content.getBytes());
            }
            finally
            {
                outStream.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_tab_home, container, false);
        // The ISFIRSTINTO flag is written as "1" on every view creation.
        helper = SharedPreferencesHelper.getInstance(this, "firsteye");
        firstUrl = Consts.HOMETABURL;
        Log.d(TAG,firstUrl);
        helper.putString(Consts.ISFIRSTINTO, "1");


        initView(view);
        // Registered after initView so subscribers that touch mFocus, mUgc or webView never run
        // before those fields are bound; unregistered in onDestroyView.
        EventBus.getDefault().register(this);


        return view;
    }

    private void initView(View view)
    {
        mLive = (ImageView) view.findViewById(R.id.live);
        fl_container = (LinearLayout) view.findViewById(R.id.fl_container);
        mSearch = (ImageView) view.findViewById(R.id.search);
        webView = (WebView) view.findViewById(R.id.main_view);
        mFocus = (LinearLayout) view.findViewById(R.id.focus_layout);

        mUgc = (LinearLayout) view.findViewById(R.id.ugc_layout);

        mLocal = (LinearLayout) view.findViewById(R.id.local_layout);

        mUser = (LinearLayout) view.findViewById(R.id.user_layout);
        mFrameLayout = (LinearLayout) view.findViewById(R.id.fl_container);


        mFocus.setOnClickListener(this);
        mUgc.setOnClickListener(this);
        mLocal.setOnClickListener(this);
        mUser.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mLive.setOnClickListener(this);
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState)
    {
        // WebView setup is deferred to the lazy-init hook rather than onCreateView, so the page
        // loads only when the base class calls this method.
        initWebView();
    }

    public void initWebView()
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // Page scripts reach JavaScriptObject under the global name objFirsteye; JavaScript must
        // be enabled above for this to work.
        webView.addJavascriptInterface(new JavaScriptObject(getContext()), "objFirsteye");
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

        if (UtilsTools.isNetworkAvailable(getActivity()))
        {
            webView.loadUrl(firstUrl);
        }
        else
        {
            String indexUrl = "file://" + Consts.ROOT_DIR + "WebRoot/app1tmpl/index.html";
            String indexPath = Consts.ROOT_DIR + "WebRoot/app1tmpl/index.html";
            Log.d("加载路径------------", indexUrl);
            File f = new File(indexPath);
            if (f.exists())
            {
                webView.loadUrl(indexUrl);
            }
            else
            {
                webView.loadUrl("file:///android_asset/default.html");
            }


        }
    }





    /**
     * shouldOverrideUrlLoading always returns true, so the WebView never navigates by itself; even
     * same-host links are loaded by an explicit loadUrl. Example: a link ending in
     * /text_detail.html?id=3 has last segment text_detail.html and opens NewsDetailTabFragment. A
     * URL with no path segment makes getLastPathSegment return null, and the resulting exception
     * routes it to the catch branch, which opens it externally.
     */
    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);

            try
            {
                if (Uri.parse(url).getLastPathSegment().equals("text_detail.html"))
                {
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
                }
                else if (Uri.parse(url).getLastPathSegment().equals("search_home.html"))
                {
                    EventBus.getDefault().post(new StartBrotherEvent(FirstTabSpecialHomeFragment.newInstance(url)));
                }

                else if (Uri.parse(firstUrl).getHost().equalsIgnoreCase(Uri.parse(url).getHost()))
                {
                    webView.loadUrl(url);
                }
                else
                {
                    // If no activity can handle the URL, startActivity throws and the catch block
                    // retries the same kind of intent, whose failure is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
            catch (Exception e)
            {

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try
                {
                    startActivity(intent);
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Reset on every page start so that onPageFinished sends the user info again for the
            // new page.
            isSendInfo = false;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Skips the call when info was already sent for this load; the flag stays false if
            // sendUserInfoToH5 failed, so the next load tries again.
            if (!isSendInfo)
            {
                sendUserInfoToH5();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            Log.d("onReceivedError", "没有网络");
            // Only a failure of exactly firstUrl swaps in the bundled default page; failures of
            // other pages or sub-resources leave the WebView as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                if (request.getUrl().toString().equals(firstUrl))
                {
                    view.loadUrl("file:///android_asset/default.html");

                }
            }

            super.onReceivedError(view, request, error);
        }
    }

    private boolean isSendInfo = false;
    /**
     * What 2 reloads firstUrl and is sent by the retry path of StartAgainEvent; what 1 shows a
     * poor-network toast.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                case 1:
                    UtilsTools.showShortToast(getActivity(), "您的网络较差，请稍后在试。");
                    break;
                case 2:
                    webView.loadUrl(firstUrl);
                    break;

            }

        }

        ;
    };
    private WebChromeClient mClient = new WebChromeClient()
    {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            super.onShowCustomView(view, callback);

        }
    };

    @Override
    public boolean onBackPressedSupport()
    {


        return super.onBackPressedSupport();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onClick(View v)
    {
        // Every button first checks the network; the tab layouts disable themselves before pushing
        // MainFragment so repeated taps cannot push duplicates, and the backToHome event
        // re-enables them. Focus opens tab 0, ugc opens tab 1, and local and user open tab 2.
        switch (v.getId())
        {
            case R.id.live:
                if (!UtilsTools.isNetworkAvailable(getActivity()))
                {
                    UtilsTools.showShortToast(getActivity(), "网络不给力，请检查网络");
                }
                else
                {
                    EventBus.getDefault().post(new StartBrotherEvent(LiveTabFragment.newInstance("normal", Consts.LIVEURL)));
                }

                break;
            case R.id.search:
                if (!UtilsTools.isNetworkAvailable(getActivity()))
                {
                    UtilsTools.showShortToast(getActivity(), "网络不给力，请检查网络");
                }
                else
                {
                    EventBus.getDefault().post(new StartBrotherEvent(SearchTabFragment.newInstance()));
                }

                break;

            case R.id.focus_layout:
                if (!UtilsTools.isNetworkAvailable(getActivity()))
                {
                    UtilsTools.showShortToast(getActivity(), "网络不给力，请检查网络");
                }
                else
                {
                    mFocus.setEnabled(false);
                    startMainFragment(0);
                }

                break;
            case R.id.ugc_layout:
                if (!UtilsTools.isNetworkAvailable(getActivity()))
                {
                    UtilsTools.showShortToast(getActivity(), "网络不给力，请检查网络");
                }
                else
                {
                    mUgc.setEnabled(false);
                    startMainFragment(1);
                }

                break;
            case R.id.local_layout:
                if (!UtilsTools.isNetworkAvailable(getActivity()))
                {
                    UtilsTools.showShortToast(getActivity(), "网络不给力，请检查网络");
                }
                else
                {
                    mLocal.setEnabled(false);
                    startMainFragment(2);
                }

                break;
            case R.id.user_layout:
                if (!UtilsTools.isNetworkAvailable(getActivity()))
                {
                    UtilsTools.showShortToast(getActivity(), "网络不给力，请检查网络");
                }
                else
                {
                    mUser.setEnabled(false);

                    startMainFragment(2);

                }

                break;
            default:


                break;
        }
    }

    private void startMainFragment(int position)
    {
        // Pushes a new MainFragment opened at the given tab index onto the fragment stack.
        start(MainFragment.newInstance(position));
    }


    /**
     * Reads the device id from TelephonyManager, which throws SecurityException without the
     * phone-state permission; any failure is swallowed before isSendInfo is set, so no call
     * reaches the page. The user id gets a trailing space and the device id a leading space, and
     * String.valueOf turns a null avatar URL or nickname into the text "null".
     */
    private void sendUserInfoToH5()
    {
        try
        {
            TelephonyManager mTm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = mTm.getDeviceId();
            JSONObject j = new JSONObject();
            j.put("userId", helper.getString(Consts.USERID));
            j.put("nickName", UtilsTools.getNickName(getContext()));
            j.put("imei", imei);
            j.put("headImgUrl", UtilsTools.getUserHeadUrl(getContext()));
            j.toString();
            String id = UtilsTools.getUserId(getContext());
            String nickName = UtilsTools.getNickName(getContext());
            String headImgUrl = UtilsTools.getUserHeadUrl(getContext());
            // values are quoted as JS string literals so quotes in them cannot break out of the call
            webView.loadUrl("javascript:loginUser(" + JSONObject.quote(id + " ") + ", " + JSONObject.quote(" " + imei)
                    + " , " + JSONObject.quote(String.valueOf(headImgUrl)) + "," + JSONObject.quote(String.valueOf(nickName)) + ")");

            Log.d(TAG, "send user info to h5");
            // Set only after loadUrl has been called, so onPageFinished skips a second send for
            // this page.
            isSendInfo = true;
        }
        catch (Exception e)
        {

        }

    }






    @Override
    public void onNetChange(int netMobile)
    {
        Log.d("onNetChange", netMobile + "");
        // A value of -1 is treated as no connection; any other value, while the fragment is
        // attached, shows a toast and reloads firstUrl.
        if (netMobile != -1)
        {
            if (getActivity()!=null)
            {
                UtilsTools.showShortToast(getActivity(), "网络已连接，正在重新刷新。");
                webView.loadUrl(firstUrl);
            }

        }


    }
}
