/*
 * Builds the user-center page, refreshes its data whenever it resumes, and sends taps to other
 * screens. The layout is inflated and wired only once. onResume first fills the login name, avatar
 * and cache size at once, then starts four network requests whose callbacks each update their own
 * views. The manager query starts the circle-count request only when the user manages a circle. A
 * successful sign() marks the day as signed and fetches the score again through checkStatus. The
 * shared fields isSignStatus, score and shopUrl carry state from those callbacks and from setup to
 * the click handler, and the live row uses EasyPermissions for camera and microphone access.
 */
package com.evterio.usercenter;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.update.AppUpdateVersion;
import com.evterio.integral.IntegralShopActivity;
import com.evterio.integral.MyIntegralActivity;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.browse.BrowseActivity;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.codelogin.CodeLoginActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.feedback.FeedBackActivity;
import com.evterio.usercenter.focus.MyFocusActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.utils.FileCacheUtils;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;
import com.tencent.tmf.mini.api.TmfMiniSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The fragment is its own click listener for almost every row, so onClick dispatches on the view
 * id. It is also the EasyPermissions callback target, so the permission hooks at the end receive
 * the result of request 1111.
 */
public class MineFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private LinearLayout mUpdate;
    private TextView cacheSize;
    private LinearLayout mAboutus;
    private View mView;
    private LinearLayout mClear;
    private LinearLayout mUserInfo;
    /**
     * Holds the host activity captured on first view creation; only the version-name lookup reads
     * it.
     */
    private Context content;
    private LinearLayout mTask;
    private TextView noticeCount;
    private TextView logintxt;


    private LinearLayout collectionLayout;
    private LinearLayout shopLayout;
    private LinearLayout myFocusLayout;

    private LinearLayout messageManagerLayout;
    private TextView jcbb;

    private TextView managersCount;
    private LinearLayout circleManagerLayout;
    private LinearLayout liveLayout;

    private ImageView headpic1;
    private View circleLine;

    private LinearLayout integralLayout;
    private LinearLayout integralShopLayout;

    private TextView integralTv;
    private TextView scoreTv;
    private TextView signTv;
    private ImageView signIv;

    private LinearLayout singLayout;
    /**
     * Becomes true when the sign-in status query reports "complete" as "1" or when sign()
     * succeeds. onClick then skips sign(), so a second tap sends no request. It starts false, so a
     * tap made before the status query returns will try to sign.
     */
    private boolean isSignStatus = false;

    /**
     * Last integral score from checkStatus, handed to MyIntegralActivity. It stays 0 until the
     * first successful response.
     */
    private int score;

    private CheckBox ckPush;

    /**
     * Read once in onCreateView; both shop rows open it in a web view. The rows are made visible
     * here only when it is non-empty.
     */
    private String shopUrl;

    private LinearLayout shopContainer;

    private LinearLayout shopOneLayout;

    /**
     * The argument bundle is empty and the fragment reads no arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again, so inflation, listener wiring and the
        // setup below run once per fragment instance, not once per view creation. Only the page
        // statistics start again on every view creation, to pair with onDestroyView.
        if (mView != null) {
            //统计
            UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
            return mView;
        }
        mView = inflater.inflate(R.layout.feuc_mine_fragment_layout, null);
        content = getActivity();
        // Hides the view_line divider for this page.
        mView.findViewById(R.id.view_line).setVisibility(View.GONE);
        logintxt = mView.findViewById(R.id.logintxt);

        mUserInfo = mView.findViewById(R.id.userinfo_layout);
        circleManagerLayout = mView.findViewById(R.id.circleManagerLayout);
        mUpdate = mView.findViewById(R.id.update_layout);
        mTask = mView.findViewById(R.id.mytask_layout);
        mAboutus = mView.findViewById(R.id.aboutus_layout);
        mClear = mView.findViewById(R.id.clear_layout);
        collectionLayout = mView.findViewById(R.id.mycollection_layout);
        shopLayout = mView.findViewById(R.id.shop_layout);
        myFocusLayout = mView.findViewById(R.id.myFocus_layout);
        messageManagerLayout = mView.findViewById(R.id.messageManagerLayout);
        liveLayout = mView.findViewById(R.id.liveLayout);
        noticeCount = mView.findViewById(R.id.noticeCount);
        managersCount = mView.findViewById(R.id.managersCount);
        jcbb = mView.findViewById(R.id.version);
        cacheSize = mView.findViewById(R.id.cache_size);
        headpic1 = mView.findViewById(R.id.headpic1);
        circleLine = mView.findViewById(R.id.circleManagerLine);
        integralLayout = mView.findViewById(R.id.integral_layout);
        integralTv = mView.findViewById(R.id.integral_tv);
        scoreTv = mView.findViewById(R.id.score_tv);
        integralShopLayout= mView.findViewById(R.id.shop_layout1);
        signTv=mView.findViewById(R.id.sign_tv);
        signIv=mView.findViewById(R.id.sign_plus);
        singLayout=mView.findViewById(R.id.sign_layout);
        LinearLayout feedBackLayout = mView.findViewById(R.id.feedback_layout);
        LinearLayout llBrown = mView.findViewById(R.id.ll_browe);
        LinearLayout llSetting = mView.findViewById(R.id.setting_layout);
        shopContainer=mView.findViewById(R.id.shop_container);
        shopOneLayout=mView.findViewById(R.id.shop_layout_one);
        LinearLayout llPush = mView.findViewById(R.id.ll_push);
        ckPush = mView.findViewById(R.id.ck_push);
        llBrown.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        headpic1.setOnClickListener(this);
        logintxt.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        singLayout.setOnClickListener(this);
        circleManagerLayout.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        mClear.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        myFocusLayout.setOnClickListener(this);
        mAboutus.setOnClickListener(this);
        mUserInfo.setOnClickListener(this);
        messageManagerLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        mTask.setOnClickListener(this);
        integralShopLayout.setOnClickListener(this);
        shopOneLayout.setOnClickListener(this);

        feedBackLayout.setOnClickListener(this);
        llPush.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        jcbb.setText(ApplicationUtils.getVersionName(content));
        //统计
        UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
        // The checkbox means "push enabled", so it shows the opposite of the stopped state.
        boolean isStop = IService.getService(IPush.class).isPushStoped();
        ckPush.setChecked(!isStop);

        // Only the exact string "yes" shows the integral shop row; any other non-empty value hides
        // it. Null or empty leaves the layout's own visibility, with isShow still false.
        String isShowIntegralShop=RippleApi.getInstance().getIntegralShopUrl();
        boolean isShow=false;
        if (isShowIntegralShop!=null&&!TextUtil.isEmpty(isShowIntegralShop)){
            if ("yes".equals(isShowIntegralShop)){
                isShow=true;
                integralShopLayout.setVisibility(View.VISIBLE);
            }else{
                isShow=false;
                integralShopLayout.setVisibility(View.GONE);
            }
        }
        // With a non-empty shop URL, the page shows either a shop row beside the integral shop (in
        // shopContainer) or the single shopOneLayout row. For example, flag "yes" plus a URL shows
        // shopContainer and shopLayout, while flag "no" plus a URL shows shopOneLayout. With no
        // URL neither is touched.
        shopUrl=RippleApi.getInstance().getShopUrl();
        if (shopUrl!=null&&!TextUtil.isEmpty(shopUrl)){
            if (isShow){
                shopContainer.setVisibility(View.VISIBLE);
                shopLayout.setVisibility(View.VISIBLE);
            }else{
                shopOneLayout.setVisibility(View.VISIBLE);
            }
        }
        // The scan row has its own listener, so onClick has no branch for scan_layout.
        mView.findViewById(R.id.scan_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TmfMiniSDK.scan(getActivity());
            }
        });
        return mView;
    }


    /**
     * Ends the page statistics started in onCreateView. Because mView is retained, the next
     * onCreateView returns the same view and starts them again, so start and end stay paired.
     */
    @Override
    public void onDestroyView() {
        //统计
        UMengAnalyticsApi.onPageEnd(UMengAnalyticsApi.USERPAGE);
        super.onDestroyView();
    }

    /**
     * Sends the user id as "id" and parses the reply as UserInfo. Only a reply with code 0 and a
     * non-null data object updates score and scoreTv; anything else keeps the old score. It runs
     * from onResume, from setUserVisibleHint(true) and after a successful sign, so it can run
     * twice close together.
     */
    private void checkStatus() {
        String url = Api.queryFansById();
        Map<String, String> reqBody = new HashMap<>();
        reqBody.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, url, reqBody, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                UserInfo userInfo= JSON.parseObject(response,UserInfo.class);
                if (userInfo!=null&&userInfo.getCode()==0&&userInfo.getData()!=null){
                    score=userInfo.getData().getIntegralScore();
                    scoreTv.setText(""+score);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.d("TAG", "/queryFansById error: " +error.getMessage());
            }
        });
    }

    /**
     * initData and the cache size run at once. The four requests that follow are asynchronous and
     * can finish in any order, which is fine because each callback writes only its own views.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        //获取得到缓存文件的大小
        getCurrentCacheSize();
        countInvitesByMemberId();
        //查询是否是圈子管理员
        queryIsManager();
        //查询用户是否签到
        queryUserIsSign();
        //查询分数
        checkStatus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches the score again when a host that uses visibility hints shows this tab, in
        // addition to the fetch in onResume.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            checkStatus();
        }
    }

    /**
     * 查询用户是否签到
     */
    private void queryUserIsSign(){
        String loadUserIsSignUrl = Api.loadUserIsSign("31");
        DefaultHttpManager.getInstance().callForStringData(1, loadUserIsSignUrl, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Acts only on a non-empty reply with code 0 and a data object. "complete" equal
                // to "1" gives the grey "已签到" look and sets isSignStatus. Any other value,
                // including a missing one, gives the blue "签到" look with the plus icon and clears
                // it. Errors are only logged, so the previous look stays.
                if (response!=null&&!TextUtil.isEmpty(response)){
                    JSONObject jsonObject=JSON.parseObject(response);
                    int code=jsonObject.getIntValue("code");
                    if (code==0){
                        JSONObject jo=jsonObject.getJSONObject("data");
                        if (jo!=null){
                            //是否完成签到 1：完成
                            String flag=jo.getString("complete");
                            if ("1".equals(flag)){
                                signIv.setVisibility(View.GONE);
                                signTv.setText("已签到");
                                signTv.setTextColor(Color.parseColor("#c1c1c1"));
                                isSignStatus=true;
                            }else{
                                signIv.setVisibility(View.VISIBLE);
                                signTv.setText("签到");
                                signTv.setTextColor(Color.parseColor("#1F3271"));
                                isSignStatus=false;
                            }
                        }
                    }
                }
            }
            @Override
            public void onResponseError(Throwable error) {
                Log.e("onResponseError",String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * 查询是否是圈子管理员
     */
    private void queryIsManager() {
        String url = Api.getCirclesByFansId();
        // Asks for the first page, of up to 5, of circles where this member is a manager with
        // status "1". One or more results is enough to count as a manager, and a reply with code 0
        // and no results counts as not a manager.
        JSONObject params = new JSONObject();
        params.put("currentPage", 1);
        params.put("pageNum", 5);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status", "1");
        conditionParam.put("isManager", "1");
        params.put("conditionParam", conditionParam);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult response) {
                boolean isManager = false;
                if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getResults() != null && response.getData().getResults().size() > 0) {
                    isManager = true;
                }
                isManager(isManager);
            }

            @Override
            public void onResponseError(Throwable error) {
                // On error the manager row keeps its current visibility and no count request is
                // made.
                error.printStackTrace();
            }
        });
    }

    /**
     * The row and its divider always change together. Only managers get the circle-count request;
     * for others the count badge is hidden.
     */
    private void isManager(boolean isManager) {
        circleManagerLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        circleLine.setVisibility(isManager ? View.VISIBLE : View.GONE);
        if (isManager) {
            //查找圈子信息总个数
            countAllCirclesInfoNumByMemberId();
        } else {
            managersCount.setVisibility(View.GONE);
        }
    }

    /**
     * 查询圈子信息总个数
     */
    private void countAllCirclesInfoNumByMemberId() {
        // Posts the member id and shows data.sum on the managersCount badge when it is above 0; 0
        // or less hides the badge. Errors are ignored, so the badge keeps its last state.
        String url = Api.countAllCirclesInfoNumByMemberId();
        JSONObject params = new JSONObject();
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject jsdata = jsonObject.getJSONObject("data");
                    int count = jsdata.getInteger("sum");
                    if (count > 0) {
                        managersCount.setVisibility(View.VISIBLE);
                        managersCount.setText("" + count);
                    } else {
                        managersCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }


    /**
     * When logged in, the label shows the nickname, or the phone number if CheckUtil rejects the
     * nickname; when logged out it shows the login prompt. The avatar is bound either way, with
     * default_img as the fallback resource.
     */
    public void initData() {
        if (IService.getService(IUserData.class).isLogined()) {
            if (CheckUtil.checkNotNull(IService.getService(IUserData.class).getNickName())) {
                logintxt.setText(IService.getService(IUserData.class).getNickName());
            } else {
                logintxt.setText(IService.getService(IUserData.class).getPhoneNum());
            }
        } else {
            logintxt.setText("请登录");
        }
        ImageBinder.bind(headpic1, IService.getService(IUserData.class).getUserHead(), R.drawable.default_img);
    }

    /**
     * Any exception while measuring the cache leaves the previous text in cacheSize.
     */
    private void getCurrentCacheSize() {
        try {
            String size = FileCacheUtils.getTotalCacheSize(getContext());
            cacheSize.setText(size);
        } catch (Exception e) {
        }

    }

    /**
     * Same request and reply handling as the circle count, but for invites, shown on noticeCount.
     * A sum of 0 or less hides the badge, and errors change nothing.
     */
    private void countInvitesByMemberId() {
        String url = Api.countInvitesByMemberId();
        JSONObject params = new JSONObject();
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject jsdata = jsonObject.getJSONObject("data");
                    int count = jsdata.getInteger("sum");
                    if (count > 0) {
                        noticeCount.setVisibility(View.VISIBLE);
                        noticeCount.setText("" + count);
                    } else {
                        noticeCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Most branches need a logged-in user and otherwise open CodeLoginActivity with 0. The
        // update, about-us, my-task and both shop rows have no login check.
        int id = v.getId();
        if (id == R.id.update_layout) {
            AppUpdateVersion appUpdate = new AppUpdateVersion(getActivity());
            appUpdate.checkUpdateVersion(true);
        } else if (id == R.id.aboutus_layout) {
            AboutUsActivity.launch(getActivity());
        } else if (id == R.id.userinfo_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                UserInfoActivity.launch(getActivity());
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.clear_layout) {
            // The left button confirms and the right one cancels. After clearing, the label is set
            // to "0MB" directly instead of measuring again; the next onResume measures the real
            // size.
            CommonDialog dialog = new CommonDialog(getContext());
            dialog.setLeftButtonText("确定");
            dialog.setRightButtonText("取消");
            dialog.setMessage("确定要清除所有缓存吗?");
            dialog.setLeftButtonClickListener(v1 -> {
                FileCacheUtils.clearAllCache(getContext());
                dialog.dismiss();
                cacheSize.setText("0MB");
            });
            dialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (id == R.id.logintxt || id == R.id.headpic1) {
            // Tapping the name or avatar only opens login when logged out; when logged in the tap
            // does nothing.
            if (!IService.getService(IUserData.class).isLogined()) {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.mytask_layout) {
            Bundle bundle = new Bundle();
            bundle.putString("WORD_TYPE", "APPPublish");
            Router.launchCommonUgcMyActivity(getActivity(), bundle);
        } else if (id == R.id.mycollection_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                CollectionActivity.launch(getActivity(), "我的收藏", CollectionApi.TYPE_NEWS);
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.shop_layout) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", shopUrl);
            bundle.putString("WEB_TITLE", "商城");
            bundle.putBoolean("isShowShare", false);
            Router.launchWebViewActivity(getActivity(), bundle, false);
        } else if (id == R.id.myFocus_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyFocusActivity.launch(getActivity());
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }

        } else if (id == R.id.feedback_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                FeedBackActivity.launch(getActivity());
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }

        } else if (id == R.id.ll_push) {
            // The toggle follows the push service's current state, not the checkbox.
            boolean isStop = IService.getService(IPush.class).isPushStoped();
            if (isStop) {
                IService.getService(IPush.class).resumePush();
            } else {
                IService.getService(IPush.class).stopPush();
            }
            // checked means push is on, which is now the opposite of the old state
            ckPush.setChecked(isStop);
        } else if (id == R.id.ll_browe) {
            if (IService.getService(IUserData.class).isLogined()) {
                BrowseActivity.launch(getActivity(), "我的浏览");
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.circleManagerLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                CircleManagerActivity.launch(v.getContext());
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.setting_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                UserInfoActivity.launch(getActivity());
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.messageManagerLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyNoticesActivity.launch(v.getContext());
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.liveLayout) {
            //权限申请
            if (IService.getService(IUserData.class).isLogined()) {
                // Needs both camera and audio permissions. If either is missing, the request goes
                // out with code 1111 and the rationale text, and the live screen is not opened
                // here.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    Router.launchStartLiveActivity(v.getContext());
                } else {
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(this, 1111, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                    .setRationale("没有相关权限，是否允许权限申请？")
                                    .build());
                }
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.integral_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                // Passes the cached score, which is still 0 if checkStatus has not answered yet.
                MyIntegralActivity.launch(getActivity(),score);
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.shop_layout1) {
            if (IService.getService(IUserData.class).isLogined()) {
                IntegralShopActivity.launch(getActivity());
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.sign_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
             // Already signed users get no request and no feedback.
             if (!isSignStatus){
                 sign();
             }
            } else {
                CodeLoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.shop_layout_one) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", shopUrl);
            bundle.putString("WEB_TITLE", "商城");
            bundle.putBoolean("isShowShare", false);
            Router.launchWebViewActivity(getActivity(), bundle, false);
        }
    }

    /**
     * Code 0 shows the server message, switches to the signed look, sets isSignStatus and fetches
     * the score again. Code 2002 shows the server message but leaves the state unchanged. Any
     * other code, a null, empty or unparsed reply, or a network error shows the generic failure
     * toast.
     */
    private void sign(){
        String url = com.evterio.integral.http.Api.sign();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (response!=null&&!TextUtils.isEmpty(response)){
                    JSONObject jsonObject=JSON.parseObject(response);
                    if (jsonObject!=null){
                        int code=jsonObject.getIntValue("code");
                        if (code==0){
                            ToastUtils.show(jsonObject.getString("message"));
                            signIv.setVisibility(View.GONE);
                            signTv.setText("已签到");
                            signTv.setTextColor(Color.parseColor("#c1c1c1"));
                            isSignStatus=true;
                            //查询分数
                            checkStatus();
                        }else if (2002==code){
                            ToastUtils.show(jsonObject.getString("message"));
                        }else{
                            ToastUtils.show("签到失败,请重试！！！");
                        }
                    }else{
                        ToastUtils.show("签到失败,请重试！！！");
                    }
                }else{
                    ToastUtils.show("签到失败,请重试！！！");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("签到失败,请重试！！！");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Shown for any denial, telling the user to change permissions in settings.
        ToastUtils.show("没有相关权限，请到设置中处理");
    }
}
