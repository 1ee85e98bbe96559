/*
 * Shows the home screen's channel list as pages in a ViewPager with a sliding tab strip, loads
 * that list from the server, and lets the user edit it through ChannelManagerFragment, saving the
 * edited list back. The user id, nickname and avatar URL are read into static fields when the view
 * is created and again on update events. They go into request bodies and are pushed into a hidden
 * WebView page through a javascript loginUser call. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroyView; while registered, events can refresh the
 * channels, jump to the live or district tab, or fetch user info. Bottom-bar buttons post
 * StartBrotherEvent to open MainFragment, and each is disabled for two seconds after a tap.
 */
package com.evterio.firsteye.ui.fragment.nativeHome;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.collect.OnairCollect;
import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.entity.ChannelItem;
import com.evterio.firsteye.event.ReceiverTaskInfoEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.JavaScriptObject;
import com.evterio.firsteye.ui.fragment.MainFragment;
import com.evterio.firsteye.ui.fragment.adapter.HomeNativePageAdapter;
import com.evterio.firsteye.ui.fragment.task.GetUserInfoTask;
import com.evterio.firsteye.ui.view.PagerSlidingTabStrip;
import com.evterio.firsteye.utls.AnalyzeResultTools;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsTools;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNativeTabFragment extends SupportFragment implements View.OnClickListener {

    private String TAG = "HomeNativeTabFragment";
    private LinearLayout mFocus;
    private LinearLayout mUgc;
    private LinearLayout mLocal;
    private LinearLayout mUser;
    private PagerSlidingTabStrip mTab;
    private ViewPager mViewPager;
    private ImageView mMore;
    private RelativeLayout mNoDataLayout;
    private WebView emptyView;
    private HomeNativePageAdapter mAdapter;

    /**
     * Bundle keys read in onFragmentResult: the edited channel list as JSON text, and the tab
     * index to select afterwards.
     */
    public static String LANMUPARAM = "lanmuparam";
    public static String SELECTPOSITION = "lanmuposition";
    /**
     * Request code passed to startForResult and matched in onFragmentResult.
     */
    private int REQUESTCODE = 1;
    /**
     * JSON array text of the channel list, built by prepareDataForChannelManager or returned by
     * the channel manager, and passed to ChannelManagerFragment.newInstance.
     */
    private String lanmuParam = "";
    /**
     * Index of the selected page, updated on page selection and by the edit result, and restored
     * after the list is rebuilt.
     */
    private int modifyPosition = 0;
    /**
     * Channel list behind the pager adapter; replaced by the parsed server response, and refilled
     * in place after an edit.
     */
    private ArrayList<ChannelItem> mLanmuList=new ArrayList<>();
    /**
     * Makes onPageFinished push login info only once per initWebView call.
     */
    private boolean isSendInfo = false;
    /**
     * Static, so shared by all instances; reloaded in onCreateView and on UPDATEHOME events.
     */
    public static String loginId ;//用户id
    public static String loginName;//用户昵称
    public static String loginUrl ;//用户头像url

    private static String  newsConfig ="";//新闻接口
    private static String  lunboConfig ="";//轮播图接口
    private static String  noticeConfig ="";//公告接口
    private static String  behaviorConfig ="" ;//行为记录接口
    private static String  specialConfig ="";//专题接口


    public static HomeNativeTabFragment newInstance() {

        Bundle args = new Bundle();

        HomeNativeTabFragment fragment = new HomeNativeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs first because the request callbacks and initWebView use its views; the
        // login fields are read before the request because its body carries loginId.
        View view = inflater.inflate(R.layout.fragment_tab_home_native, container, false);
        initView(view);
        loginId = UtilsTools.getUserId(getContext());
        loginName = UtilsTools.getNickName(getContext());
        loginUrl = UtilsTools.getUserHeadUrl(getContext());


        getLanmuListFromTask();
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        //发送收集信息给服务器
        OnairCollect.getBaseMessage(UtilsTools.collToServer(getActivity()));
        // Profile sign-in is reported only when the stored user id differs from the device IMEI.
        if(!loginId.equals(UtilsTools.getIMEI(getContext()))){
            UMengMobclickAgent.onProfileSignIn(loginId);
        }
        initWebView();
        return view;
    }

    private void initView(View view) {
        mNoDataLayout = (RelativeLayout)view.findViewById(R.id.nodata_layout);
        mTab = (PagerSlidingTabStrip) view.findViewById(R.id.tab);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mMore = (ImageView) view.findViewById(R.id.lanmu_more);
        mFocus = (LinearLayout) view.findViewById(R.id.focus_layout);
        mUgc = (LinearLayout) view.findViewById(R.id.ugc_layout);
        mLocal = (LinearLayout) view.findViewById(R.id.local_layout);
        mUser = (LinearLayout) view.findViewById(R.id.user_layout);
        emptyView = (WebView) view.findViewById(R.id.empty_webview);

        // All five views route to onClick, which switches on the view id.
        mFocus.setOnClickListener(this);
        mUgc.setOnClickListener(this);
        mLocal.setOnClickListener(this);
        mUser.setOnClickListener(this);
        mMore.setOnClickListener(this);


        mNoDataLayout.setOnClickListener(this); //无数据的点击事件


        mTab.setTextColor(getResources().getColor(R.color.subscribe_item_text_color_normal));
        mTab.setIndicatorColor(getResources().getColor(R.color.titlecolor));
        mTab.setTabBackground(R.color.white);
    }


    /**
     * 获取服务器存储的栏目
     */
    private void getLanmuListFromTask() {
        // Posts {"openid": loginId, "productId": ...} and asks the network first, falling back to
        // the cached response when the network request fails.
        String url = Consts.GETLANMULIST;
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("openid",loginId);
            jsonObject.put("productId",Consts.PRODUCTID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param =  jsonObject.toString();
        Log.d(TAG,"参数"+param);
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, url, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The parsed list replaces mLanmuList; lanmuParam is rebuilt before initLanmuList
                // installs a new adapter over the list.
                Log.e(TAG,"获取栏目结果 来源于缓存"+response.isFromCache());
                Log.e(TAG,"栏目结果"+response.get().toString());
                mLanmuList.clear();
                mLanmuList = AnalyzeResultTools.analyzeLanmuList(response.get().toString());
                prepareDataForChannelManager();
                initLanmuList();
                mNoDataLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // On failure the no-data layout is shown and the current pages are left as they
                // are.
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 修改栏目
     */
    private void updateLanmuByTask() {
        // Saves the channel list together with the user profile, module type, and product and
        // company ids; the result is only logged and failures are ignored.
        String url = Consts.SAVELANMULIST;
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("openid",loginId);
            jsonObject.put("nickname",loginName);
            jsonObject.put("headimgurl",loginUrl);
            jsonObject.put("moduleType","homeModule");
            jsonObject.put("productId",Consts.PRODUCTID);
            jsonObject.put("companyId", Consts.COMPANYID);
            JSONArray jsonArray = new JSONArray();
            for (int i=0;i<mLanmuList.size();i++){
                ChannelItem item = mLanmuList.get(i);

                // Default channels are not sent: for a list [default A, B, C], tags holds only B
                // and C, each with the fixed url news_list.html.
                if(item.isDefault()) continue;

                JSONObject j = new JSONObject();
                j.put("name",item.getName());
                j.put("tabId",item.getId());
                j.put("type",item.getSource());
                j.put("url","news_list.html");
                j.put("companyId", Consts.COMPANYID);
                jsonArray.put(j);
            }
            jsonObject.put("tags",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param =  jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG,"修改"+response.get().toString());

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * 初始化栏目
     */
    private void initLanmuList() {

        // The global flags are reset and then set from the channel URLs. The scan stops once both
        // are found: for [news, live_list.html, district_county.html, x] it stops at index 2.
        Consts.isLiveShown = false;
        Consts.isQuxianShown = false;

        for (int i=0;i<mLanmuList.size();i++){
            String tabUrl = mLanmuList.get(i).getUrl();

            if (tabUrl.equals("live_list.html")){
                Consts.isLiveShown = true;
            }else if(tabUrl.equals("district_county.html")){
                Consts.isQuxianShown = true;
            }
            if(Consts.isQuxianShown&&Consts.isLiveShown){
                break;
            }
        }

        //设置适配器
        mViewPager.setAdapter(new HomeNativePageAdapter(getChildFragmentManager(),mLanmuList));
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        // Bound after the adapter is set, so the tab strip reads the new pages.
        mTab.setViewPager(mViewPager);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so the same tab can be reselected after the list is edited.
                modifyPosition = position;
                // The top fragment's description is sent to the collector along with the channel
                // name and the page label.
                String info = getTopFragment().toString();
                //发送收集信息给服务器
                OnairCollect.getBaseMessage(UtilsTools.collToServer(getActivity(),mLanmuList.get(position).getName(),info,"首页浏览"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 准备栏目数据
     */
    private void  prepareDataForChannelManager(){
        // Serializes every channel with the keys name, id, source, isDefault, mode and url.
        // isDefault is stored as a boolean, and updateLanmuList reads it back as the text "true"
        // or "false".
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<mLanmuList.size();i++){
            ChannelItem item = mLanmuList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name",item.getName());
                jsonObject.put("id",item.getId());
                jsonObject.put("source",item.getSource());
                jsonObject.put("isDefault",item.isDefault());
                jsonObject.put("mode",item.getMode());
                jsonObject.put("url",item.getUrl());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This is the value the more button passes to the channel manager.
        lanmuParam = jsonArray.toString();
    }

    @Subscribe
    public void getUserInfo(ReceiverTaskInfoEvent event){
        // Only the "getUserInfo" action is handled: event.result is stored as USERID in the
        // "firsteye" preferences, and getUserInfoTask then reads it back.
        if(event.action.equals("getUserInfo")){
            hideSoftInput();
            SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(getContext(), "firsteye");
            helper.putString(Consts.USERID,event.result);
            getUserInfoTask();
        }
    }
    public void getUserInfoTask() {

        // The body holds the access token, the current time in milliseconds and the stored user
        // id.
        JSONObject jb = new JSONObject();
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(getContext(), "firsteye");
        try {
            jb.put("accessToken", Consts.ASSTOKEN);
            jb.put("timeStamp", System.currentTimeMillis());
            jb.put("id",helper.getString(Consts.USERID));
            Log.d("IMEI-",jb.toString());
            GetUserInfoTask topTask = new GetUserInfoTask(getContext(), Consts.POST, Consts.USERINFOURL, jb);
            // GetUserInfoTask runs on a new thread rather than on the caller's thread.
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据事件刷新栏目，或切换到直播、区县栏目
     */
    @Subscribe
    public void updateLanmuById(UpdateFragmentUIEvent event){
        Log.e(TAG,"updateLanmuById"+event.status);
        // Both update statuses reload the login fields, fetch the channels again and push the
        // login info to the WebView again.
        if (event.status.equals("UPDATEHOME")||event.status.equals("UPDATEHOMEANDPOP")){
             loginId = UtilsTools.getUserId(getContext());
             loginName = UtilsTools.getNickName(getContext());
             loginUrl = UtilsTools.getUserHeadUrl(getContext());

            getLanmuListFromTask();
            // escapeJs keeps each value valid inside the single-quoted literals of the script URL.
            emptyView.loadUrl("javascript:loginUser('" + escapeJs(loginId) + " ', ' " + escapeJs(loginUrl) + "' , '" + escapeJs(loginName) + "')");
        }else
            if (event.status.equals("SELETELIVEITEM")){
                // Selects the first channel whose URL matches; if none matches, the page stays as
                // it is.
                for (int i=0;i<mLanmuList.size();i++){
                    if (mLanmuList.get(i).getUrl().equals("live_list.html")){
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }else if (event.status.equals("SELETEQUXIANITEM")){
                for (int i=0;i<mLanmuList.size();i++){
                    if (mLanmuList.get(i).getUrl().equals("district_county.html")){
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lanmu_more :
                // lanmuParam is rebuilt from the current list before the channel manager opens, so
                // it reflects the list as shown.
                prepareDataForChannelManager();
                startForResult(ChannelManagerFragment.newInstance(lanmuParam),REQUESTCODE);
                break;
            case R.id.focus_layout://关注
                // When offline, only a toast is shown and the button stays enabled.
                if(!UtilsTools.isNetworkAvailable(getActivity())){
                    UtilsTools.showShortToast(getActivity(),"网络不给力，请检查网络");
                }else{
                    // Disabling first keeps repeated taps from posting the switch event more than
                    // once within two seconds.
                    EnableTabViewAfter2S(mFocus);
                    EventBus.getDefault().post(new StartBrotherEvent(MainFragment.newInstance(0)));
                }
                break;
            case R.id.ugc_layout:
                if(!UtilsTools.isNetworkAvailable(getActivity())){
                    UtilsTools.showShortToast(getActivity(),"网络不给力，请检查网络");
                }else{
                    EnableTabViewAfter2S(mUgc);
                    EventBus.getDefault().post(new StartBrotherEvent(MainFragment.newInstance(1)));
                }
                break;
            case R.id.local_layout://邻里
                if(!UtilsTools.isNetworkAvailable(getActivity())){
                    UtilsTools.showShortToast(getActivity(),"网络不给力，请检查网络");
                }else{
                    EnableTabViewAfter2S(mLocal);
                    EventBus.getDefault().post(new StartBrotherEvent(MainFragment.newInstance(2)));
                }
                break;
            case R.id.user_layout://个人中心
                if(!UtilsTools.isNetworkAvailable(getActivity())){
                    UtilsTools.showShortToast(getActivity(),"网络不给力，请检查网络");
                }else{
                    EnableTabViewAfter2S(mUser);
                    EventBus.getDefault().post(new StartBrotherEvent(MainFragment.newInstance(2)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * new Handler() binds to the calling thread's looper; onClick runs on the main thread, so the
     * re-enable runs there 2000 ms later.
     */
    private void EnableTabViewAfter2S(final View v){
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        },2000);
    }
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Acts only on this request code with RESULT_OK and non-null data.
        if (requestCode==REQUESTCODE&&resultCode==RESULT_OK&&data!=null){
            lanmuParam = data.getString(LANMUPARAM);
            // A missing key falls back to the current modifyPosition, and -1 keeps it: a returned
            // 3 selects tab 3, while -1 leaves the selection as it was.
            int position = data.getInt(SELECTPOSITION,modifyPosition);
            if (position!=-1){
                modifyPosition = position;
            }
            updateLanmuList(lanmuParam);
        }

    }

    /**
     * Rebuilds the channels from the returned JSON and marks each item "change" or "nochange"
     * against the old list. The list is then re-shown, saved to the server and the tab reselected.
     */
    private void updateLanmuList(String result){
        try{
            JSONArray jsonArray = new JSONArray(result);
            ArrayList<ChannelItem> templist = new ArrayList<>();
            // Old length is captured before the list is replaced.
            int length = mLanmuList.size();
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChannelItem item = new ChannelItem();
                if (jsonObject.getString("isDefault").equals("true")){
                    item.setDefault(true);
                }else {
                    item.setDefault(false);
                }
                item.setName(jsonObject.getString("name"));
                item.setId(jsonObject.getString("id"));
                item.setUrl(jsonObject.getString("url"));
                item.setSource(jsonObject.getString("source"));
                // An item is "change" when its name differs from the old item at the same index,
                // or when the index is past the old end. Old [News, Sports] and new [News, Live,
                // Sports] give nochange, change, change.
                if (i<length){
                    if (!mLanmuList.get(i).getName().equals(item.getName())){
                        item.setMode("change");
                    }else {
                        item.setMode("nochange");
                    }
                }else {
                    item.setMode("change");
                }
                templist.add(item);
            }
            // Runs only after the whole array has parsed, so a parse error leaves the old list in
            // place.
            mLanmuList.clear();
            mLanmuList.addAll(templist);

        }catch (Exception e){

        }
        initLanmuList();
        updateLanmuByTask();
        // Reselects only an index that still exists after the edit.
        if (modifyPosition!=-1&&modifyPosition<mLanmuList.size()){
            mViewPager.setCurrentItem(modifyPosition);
        }

    }




    @Override
    public void onDestroyView() {
        // Unregistering before super means no events reach the fragment after its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * 空白页面
     */
    private void initWebView() {
        // Sets up JavaScript, DOM storage, a wide viewport and zoom without built-in controls, and
        // bypasses the cache, so the page is loaded fresh each time.
        emptyView.getSettings().setJavaScriptEnabled(true);
        emptyView.getSettings().setSupportZoom(true);
        emptyView.getSettings().setDomStorageEnabled(true);
        emptyView.requestFocus();
        emptyView.getSettings().setUseWideViewPort(true);
        emptyView.getSettings().setLoadWithOverviewMode(true);
        emptyView.getSettings().setSupportZoom(true);
        emptyView.getSettings().setBuiltInZoomControls(false);
        emptyView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes JavaScriptObject to page scripts under the name objFirsteye.
        emptyView.addJavascriptInterface(new JavaScriptObject(getContext()), "objFirsteye");

        emptyView.setWebViewClient(new MyWebViewClient());
        // Reset before loading, so the first finished page after this load receives the login
        // info.
        isSendInfo = false;
        emptyView.loadUrl(Consts.EMPTYVIEW);
    }

    /**
     * 转义单引号字符串中的字符，供拼接 javascript 调用
     */
    private static String escapeJs(String s){
        // Null passes through unchanged, and string concatenation then writes it as the text null.
        // Backslashes are doubled before quotes are escaped, so the backslash added before a quote
        // is not doubled again: it's becomes it\'s, and a\b becomes a\\b.
        if (s == null) return null;
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading 空页面" +url);
            view.loadUrl(url);
            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {

            // Later page loads do not resend; updateLanmuById sends login changes directly
            // instead.
            if(!isSendInfo) {
                emptyView.loadUrl("javascript:loginUser('" + escapeJs(loginId) + " ', ' " + escapeJs(loginUrl) + "' , '"+escapeJs(loginName)+"')");
                Log.d(TAG, "空白页send user info to h5");
                isSendInfo = true;
            }
            super.onPageFinished(view, url);
        }
    }

}
