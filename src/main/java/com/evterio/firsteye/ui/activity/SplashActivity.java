/*
 * Runs the app's splash screen. On a first launch it shows a privacy-policy dialog and waits for
 * consent; on later launches it goes straight to the remote app-config request. The config
 * response is saved into SpManager and RippleApi, and it decides which welcome image, GIF or MP4
 * is shown and for how long. Every config outcome ends in configWelcome, which posts welcomeTask;
 * the skip button, an ad tap or that timer then leads to finishSelf, which opens HomeActivity. The
 * isSkip and backWebView flags are shared by these paths so the activity leaves only once.
 */
package com.evterio.firsteye.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evterio.base.RippleApi;
import com.evterio.base.UseAppReport;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.LocationModel;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.push.IPush;
import com.evterio.base.ui.dialog.UserPolicyAffirmDialog;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.firsteye.R;
import com.evterio.firsteye.model.AnchorBean;
import com.evterio.firsteye.model.BottomMenuBean;
import com.evterio.firsteye.model.ConfigResult;
import com.evterio.firsteye.model.DocDetailPageBean;
import com.evterio.firsteye.model.HomeUgcBean;
import com.evterio.firsteye.model.NavigationBarBean;
import com.evterio.firsteye.model.ShopBean;
import com.evterio.firsteye.model.WelcomeModel;
import com.evterio.news.model.configmodel.HoverWindowBean;
import com.evterio.news.model.configmodel.ShareConfigModel;
import com.evterio.news.page.location.TvConfig;
import com.evterio.player.EmptyControlVideo;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.usercenter.model.LocationBean;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tmf.mini.api.TmfMiniSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that permission results forwarded from
 * onRequestPermissionsResult reach onPermissionsGranted and onPermissionsDenied.
 */
public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Filled only by showLocationTab's success callback, which appends to it and then matches its
     * entries against the located district or city.
     */
    private List<LocationModel.DataBean> locationDatas;
    /**
     * Both start as empty strings, so finishSelf passes "" for district and city unless a
     * successful location fix in getLocationStr has overwritten them.
     */
    private String locationCity = "", locationDistrict = "";
    private TextView skip;
    private ImageView adImage;
    private EmptyControlVideo sf_video;
    /**
     * isSkip is set by whichever exit happens first (skip button, ad tap or timer) so welcomeTask
     * does not call finishSelf a second time. backWebView is set when the ad link opens a web
     * page, so onResume sends the user home on return.
     */
    private boolean isSkip = false, backWebView = false;
    private UserPolicyAffirmDialog userAffirmDialog;
    /**
     * Compared with the running process name in rightListener to decide whether the WebView data
     * directory needs a per-process suffix.
     */
    private static final String MAIN_PROCESS = "com.evterio.firsteye";
    /**
     * Kept as a field so onDestroy can remove the still-pending delayed exit from the skip view's
     * queue.
     */
    private Runnable welcomeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window inset and status-bar setup runs before the layout is set, so the layout is laid
        // out with the zeroed top inset from the start.
        initSplash();
        setContentView(R.layout.fecore_activity_splash_layout);
        ActivityCollector.addActivity(this);
        locationDatas = new ArrayList<>();
        skip = findViewById(R.id.skip);
        adImage = findViewById(R.id.adImage);
        sf_video = findViewById(R.id.sf_video);
        // The affirm dialog is the second step after the user declines the privacy dialog; its
        // left button is a final decline.
        userAffirmDialog = new UserPolicyAffirmDialog(this);
        userAffirmDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A final decline keeps FIRST_OPEN true, so the policy dialog appears again on the
                // next launch. It stores the refusal, initialises push with false and opens
                // MiniHomeActivity instead of HomeActivity.
                SpManager.getInstance().set("FIRST_OPEN", true);
                SpManager.getInstance().set("USER_AGREEMENT_KEY", false);
                // userPrivacyPolicyDialog is created only on the first-open branch, which is also
                // the only path that shows this affirm dialog.
                userPrivacyPolicyDialog.dismiss();
                IService.getService(IPush.class).init(false);
                finish();
                startActivity(new Intent(SplashActivity.this, MiniHomeActivity.class));
            }
        });
        // Agreeing in the second dialog runs the same rightListener as agreeing in the first.
        userAffirmDialog.setRightButtonClickListener(rightListener);
        // Going back from the affirm dialog re-opens the privacy dialog, so the user can move
        // between the two dialogs until they agree or make a final decline.
        userAffirmDialog.setBackLastDialogListener(new UserPolicyAffirmDialog.OnbackLastDialogListener() {
            @Override
            public void onClick() {
                userPrivacyPolicyDialog.show();
            }
        });
        initListener();
        // Clears the stored location-based IDs unless the user has kept a chosen location
        // (SAVENUMBER "2").
        initLocation();
        //设置字体大小
        int titleFontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 17);
        RippleApi.getInstance().setCurrentFontSize(titleFontSize);
        //判断是否初次进入应用
        if (SpManager.getInstance().get("FIRST_OPEN", true)) {
            userPrivacyPolicyDialog = new UserPrivacyPolicyDialog(this);
            userPrivacyPolicyDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                    userAffirmDialog.show();
                }
            });
            userPrivacyPolicyDialog.setRightButtonClickListener(rightListener);
            userPrivacyPolicyDialog.show();
        } else {
            // Returning users who already agreed skip both dialogs and start the config request at
            // once.
            queryConfig();
        }
    }

    /**
     * Finds this process's name by scanning the running app processes for the entry whose pid
     * equals Process.myPid(). It returns null for a null context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Agreeing clears FIRST_OPEN and sets USER_AGREEMENT_KEY, then starts the config query and
     * initialises the mini-program, analytics, share, push, one-tap login and crash SDKs and starts
     * the usage session; none of these run before consent.
     */
    private View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userPrivacyPolicyDialog.dismiss();
            SpManager.getInstance().set("FIRST_OPEN", false);
            SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
            RippleApi.getInstance().checkDebugConfig();
            queryConfig();
            TmfMiniSDK.setLocation(OnAirConsts.COUNTRY, OnAirConsts.PROVINCE, OnAirConsts.CITY);
            TmfMiniSDK.initX5Core(SplashActivity.this);
            UMengAnalyticsApi.initUmengSDK(RippleApi.getInstance().getContext());
            //UShare初始化
            UMengShareApi.getInstance();
            IService.getService(IPush.class).init(true);
            //本机号码一键登陆 初始化
            QuickLoginUtils.initOnePass(getApplication());
            //腾讯Bugly初始化
            CrashReport.initCrashReport(getApplicationContext(), OnAirConsts.BUGLY_APP_ID, isDeBug);
            UseAppReport.getInstance().checkIsReportTimeData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android P and later do not let processes share a WebView data directory. Only a
                // process whose name differs from MAIN_PROCESS gets a suffix, for example
                // "<name>.webview", giving it a separate directory.
                String processName = getProcessName(getApplication());
                boolean defaultProcess = MAIN_PROCESS.equals(processName);
                if (!defaultProcess) {
                    //非主进程为WebView设置独立的数据目录后缀
                    WebView.setDataDirectorySuffix(processName + ".webview");
                }
            }
        }
    };

    /**
     * Passed as the debug flag to CrashReport.initCrashReport. It is read only inside
     * rightListener's click handler, so it is already initialised when used even though it is
     * declared later.
     */
    private boolean isDeBug = true;

    /**
     * Passed to QbSdk.initX5Environment by initX5; both callbacks only log the result of X5 core
     * and view initialisation.
     */
    private QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
        @Override
        public void onCoreInitFinished() {
            Log.d("TAG", "onCoreInitFinished: " + "x5内核初始化");
        }

        @Override
        public void onViewInitFinished(boolean b) {
            Log.d("TAG", "onViewInitFinished: " + "x5内核初始化:" + b);
        }
    };

    /**
     * Initialises the X5 core only when QbSdk reports it is not loaded yet. It first allows the
     * core download over non-Wi-Fi networks and applies the speedy-classloader and
     * dexloader-service settings.
     */
    private void initX5() {
        boolean coreInited = QbSdk.isTbsCoreInited();
        if (coreInited) {
            Log.d("TAG", "QbSdk.isTbsCoreInited: " + true + " 已经加载x5内核");
        } else {
            Log.d("TAG", "QbSdk.isTbsCoreInited: " + false + " 还没加载x5内核");
            QbSdk.setDownloadWithoutWifi(true);
            Map<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            //x5内核初始化接口
            QbSdk.initX5Environment(SplashActivity.this, callback);
        }
    }

    private void initSplash() {
        // On Lollipop and later the top system-window inset is replaced with 0 while left, right
        // and bottom are kept. Content therefore draws under the status bar, which is then made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for insets to be dispatched again so the new listener takes effect at once
            // instead of waiting for the next inset change.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    /**
     * Requests READ_PHONE_STATE only when it is missing. The result returns through
     * onRequestPermissionsResult, and 2222 is the same request code checked in
     * onPermissionsDenied.
     */
    private void checkAllPermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            EasyPermissions.requestPermissions(this, "获取相关权限", 2222, Manifest.permission.READ_PHONE_STATE);
        }
    }

    private void initListener() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSkip is set before leaving so that welcomeTask, if it still fires, does not
                // call finishSelf again.
                isSkip = true;
                finishSelf();
            }
        });
    }

    /**
     * Any SAVENUMBER other than "2", including the default "" on a fresh install, resets the
     * stored BAOLIAOID, COMPANDID and PRODUCTID to "".
     */
    private void initLocation() {
        String savenumber = SpManager.getInstance().get("SAVENUMBER", "");
        if (!"2".equals(savenumber)) {
            SpManager.getInstance().setCommit("BAOLIAOID", "");
            SpManager.getInstance().setCommit("COMPANDID", "");
            SpManager.getInstance().setCommit("PRODUCTID", "");
        }
    }

    private void queryConfig() {
        // The share keys are cleared first, so a failed request or a response without a share
        // section leaves them empty rather than holding values from an earlier launch.
        clearShareConfig();
        DefaultHttpManager.getInstance().callForStringData(
                1,
                CommonApi.queryAppConfig(""),
                null,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.i("TAG", "配置信息" + response);
                        if (!TextUtils.isEmpty(response)) {
                            ConfigResult configResult = JSON.parseObject(response, ConfigResult.class);
                            // The config is applied only when the code is 0 and data is present;
                            // anything else falls back to the bundled welcome image.
                            if (configResult != null && configResult.getCode() == 0 && configResult.getData() != null) {
                                SpManager.getInstance().set("APP_MAIN_COLOR_KEY", configResult.getData().getColor());
                                SpManager.getInstance().set("APP_PUT_GRAY_KEY", configResult.getData().isPutGray());
                                DocDetailPageBean docDetailPageBean = configResult.getData().getDocDetailPage();
                                if (null != docDetailPageBean) {
                                    DocDetailPageBean docDetailPage = configResult.getData().getDocDetailPage();
                                    SpManager.getInstance().set("NEWS_PV_KEY", docDetailPage.getPvShow());
                                    // app_check_show_key becomes true only when checkShow is
                                    // exactly "yes".
                                    SpManager.getInstance().set("app_check_show_key", "yes".equals(docDetailPage.getCheckShow()));
                                    String relatedShow = docDetailPage.getRelatedShow();
                                    // Related content is shown only when relatedShow is "yes";
                                    // null, empty or any other value turns it off.
                                    if (null != relatedShow && !TextUtil.isEmpty(relatedShow))
                                        RippleApi.getInstance().setRelatedShow("yes".equals(relatedShow));
                                    else
                                        RippleApi.getInstance().setRelatedShow(false);
                                }
                                SpManager.getInstance().set("onlineVoiceShow", configResult.getData().isOnlineVoiceShow());
                                Gson gson = new Gson();
                                // The new anchor list is always serialised, but below it is
                                // written to SpManager only when there is no cache or the list
                                // differs from the cached one.
                                String onlineVoiceStr = gson.toJson(configResult.getData().getOnlineVoice());
                                // Compares with the cached list. A missing or empty cache, either
                                // list being null, or a size difference (cached 2 anchors, new 3)
                                // rewrites it. Otherwise the anchors are compared pairwise by
                                // type, name and imgUrl.
                                if (SpManager.getInstance().get("onlineVoice") != null && !SpManager.getInstance().get("onlineVoice").equals("")) {
                                    List<AnchorBean> onlineVoice = configResult.getData().getOnlineVoice();
                                    List<AnchorBean> cacheVoice = gson.fromJson(SpManager.getInstance().get("onlineVoice"), new TypeToken<ArrayList<AnchorBean>>() {
                                    }.getType());
                                    if (onlineVoice == null || cacheVoice == null || onlineVoice.size() != cacheVoice.size()) {
                                        SpManager.getInstance().set("onlineVoice", onlineVoiceStr);
                                    } else {
                                        // Each mismatching pair writes the whole new list again,
                                        // so the final stored value is the new list whenever at
                                        // least one pair differs.
                                        for (int i = 0; i < onlineVoice.size(); i++) {
                                            if (!onlineVoice.get(i).getType().equals(cacheVoice.get(i).getType()) ||
                                                    !onlineVoice.get(i).getName().equals(cacheVoice.get(i).getName())
                                                    || !onlineVoice.get(i).getImgUrl().equals(cacheVoice.get(i).getImgUrl())) {
                                                SpManager.getInstance().set("onlineVoice", onlineVoiceStr);
                                            }
                                        }
                                    }
                                } else {
                                    SpManager.getInstance().set("onlineVoice", onlineVoiceStr);
                                }
                                // A missing comment section gives "1"; otherwise the section's
                                // state is used as is.
                                String commentType = "0";
                                if (configResult.getData().getComment() != null) {
                                    commentType = configResult.getData().getComment().getState();
                                } else {
                                    commentType = "1";
                                }
                                String isControlComment = "yes";
                                // Only state "1" gives "no". Any other state, including null,
                                // gives "yes". So state "0" yields "yes", while a missing section
                                // yields "no".
                                if ("1".equals(commentType)) {
                                    isControlComment = "no";
                                }
                                RippleApi.getInstance().setCommentType(isControlComment);
                                configWelcome(configResult.getData().getWelcomePage());
                                // The background image is saved locally only when a base-map URL
                                // is present.
                                if (!TextUtils.isEmpty(configResult.getData().getBaseMap())) {
                                    //保存背景图片到本地
                                    ImageBinder.saveUrlToDrawable(configResult.getData().getBaseMap());
                                }
                                ShareConfigModel model = configResult.getData().getShare();
                                // setShareConfig returns early on a null model, leaving the values
                                // just cleared by clearShareConfig.
                                setShareConfig(model);
                                // Navigation and bottom-bar colours are written only when their
                                // sections exist; a missing section leaves earlier stored colours
                                // in place.
                                if (configResult.getData().getNavigationBar() != null) {
                                    NavigationBarBean barBean = configResult.getData().getNavigationBar();
                                    SpManager.getInstance().set("app_navigation_bar_background_color", barBean.getBackground());
                                    SpManager.getInstance().set("app_navigation_bar_select_color", barBean.getSelectColor());
                                    SpManager.getInstance().set("app_navigation_bar_default_color", barBean.getColor());
                                }
                                BottomMenuBean bottomBean = configResult.getData().getBottomMenu();
                                if (null != bottomBean) {
                                    SpManager.getInstance().set("app_bottom_bar_background_color", bottomBean.getBackground());
                                    SpManager.getInstance().set("app_bottom_bar_select_color", bottomBean.getSelectColor());
                                    SpManager.getInstance().set("app_bottom_bar_default_color", bottomBean.getColor());
                                }
                                RippleApi.getInstance().setHotSearchList(configResult.getData().getSearchTerm());
                                HomeUgcBean homeUgcBean = configResult.getData().getHomeUgc();
                                if (null != homeUgcBean) {
                                    SpManager.getInstance().set("app_home_ugc_work_mark", homeUgcBean.getWorkMark());
                                    SpManager.getInstance().set("app_home_ugc_src", homeUgcBean.getSrc());
                                    SpManager.getInstance().set("home_ugc_image", configResult.getData().getHomeUgc().getImgUrl());
                                }
                                HoverWindowBean hoverWindowBean = configResult.getData().getHoverWindow();
                                if (null != hoverWindowBean) {
                                    // The hover window is stored as a fastjson string of the whole
                                    // bean, for a reader to parse back later.
                                    SpManager.getInstance().set("app_hover_window", com.alibaba.fastjson.JSON.toJSONString(hoverWindowBean));
                                }
                                ShopBean shopBean = configResult.getData().getUserMenu();
                                // Shop URLs go to RippleApi only when the userMenu section is
                                // present.
                                if (null != shopBean) {
                                    String shopUrl = shopBean.getShopUrl();
                                    RippleApi.getInstance().setShopUrl(shopUrl);
                                    String integralShopUrl = shopBean.getIntegralShopUrl();
                                    RippleApi.getInstance().setIntegralShopUrl(integralShopUrl);
                                }

                            } else {
                                configWelcome(null);
                            }
                        } else {
                            configWelcome(null);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // On a network or parse error the splash still proceeds, showing the
                        // bundled image for the default 2000 ms.
                        e.printStackTrace();
                        configWelcome(null);
                    }
                });
    }

    private void setShareConfig(ShareConfigModel model) {
        if (null == model) {
            return;
        }
        String shareUrl = "";
        // URL and title are used only when their switch is exactly "0", so urlSwitch "1" stores ""
        // under imgUrl even when a share URL is sent. The description is used whenever its switch
        // is non-null, whatever its value.
        if (null != model.getShareUrlSwitch() && "0".equals(model.getShareUrlSwitch())) {
            shareUrl = model.getShareUrl();
        }
        String shareTitle = "";
        if (null != model.getShareTitleSwitch() && "0".equals(model.getShareTitleSwitch())) {
            shareTitle = model.getShareTitle();
        }
        String shareDesc = "";
        if (null != model.getShareDescSwitch()) {
            shareDesc = model.getShareDesc();
        }
        SpManager.getInstance().set("imgUrl", shareUrl);
        SpManager.getInstance().set("shareTitle", shareTitle);
        SpManager.getInstance().set("description", shareDesc);
        // The raw switch values are stored next to the resolved texts, including null when the
        // server sent none.
        SpManager.getInstance().set("urlSwitch", model.getShareUrlSwitch());
        SpManager.getInstance().set("titleSwitch", model.getShareTitleSwitch());
        SpManager.getInstance().set("descSwitch", model.getShareDescSwitch());
    }

    private void configWelcome(WelcomeModel model) {
        // Shows either the bundled splash image or the configured ad, then schedules the exit. The
        // wait is 2000 ms unless the config supplies a display time.
        adImage.setVisibility(View.VISIBLE);
        int timeOut = 2000;
        if (model == null) {
            adImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            adImage.setImageResource(R.drawable.welcome_splash);
        } else {
            // The response can arrive after the user has left. When the activity is already
            // destroyed, image and video loading are skipped, though the timer is still posted.
            if (!isDestroyed()) {
                // An ad is shown only when show is "1"; any other value uses the bundled image.
                if ("1".equals(model.getShow())) {
                    String src = "";
                    List<WelcomeModel.ImgsBean> imgsBeans = model.getImgs();
                    String link = "";
                    // Only the first entry of imgs is used. An empty or missing list leaves src
                    // and link as "", so the plain Glide branch is taken with an empty source.
                    if (null != imgsBeans && imgsBeans.size() > 0) {
                        src = imgsBeans.get(0).getImgUrl();
                        link = imgsBeans.get(0).getLink();
                    }
                    // The order matters: a GIF URL is checked first, then the MP4 suffix. Anything
                    // else is treated as a still image and loaded by Glide with a cross-fade.
                    if (UrlUtils.isGif(src)) {
                        adImage.setScaleType(ImageView.ScaleType.CENTER);
                        ImageBinder.bindGifFromNet(adImage, src, 0);
                    } else if (isVideo(src)) {
                        sf_video.setVisibility(View.VISIBLE);
                        GSYVideoType.setShowType(0);
                        sf_video.setUp(src, false, "");
                        sf_video.startPlayLogic();
                    } else {
                        Glide.with(this).load(src).transition(DrawableTransitionOptions.withCrossFade()).into(adImage);
                    }
                    // A tap on a linked ad sets isSkip so the timer will not also open home, and
                    // sets backWebView so onResume goes home when the user returns from the web
                    // page.
                    if (!TextUtils.isEmpty(link)) {
                        final String finalLinkUrl = link;
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isSkip = true;
                                backWebView = true;
                                Bundle params = new Bundle();
                                params.putInt("TYPE", 0);
                                params.putString("WEB_URL", finalLinkUrl);
                                Router.launchWebViewActivity(v.getContext(), params, false);
                            }
                        });
                    }
                    // The display time is given in seconds, so "3" becomes a 3000 ms wait. It is
                    // read only when the ad is shown.
                    if (!TextUtils.isEmpty(model.getDisplayTime())) {
                        timeOut = Integer.valueOf(model.getDisplayTime()) * 1000;
                    }
                } else {
                    adImage.setImageResource(R.drawable.welcome_splash);
                    adImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
        }
        skip.setVisibility(View.VISIBLE);
        // When the timer fires it disables skip and the ad so a late tap cannot start a second
        // navigation. It leaves only if no other path has set isSkip.
        welcomeTask = new Runnable() {
            @Override
            public void run() {
                skip.setEnabled(false);
                adImage.setEnabled(false);
                if (!isSkip) {
                    isSkip = true;
                    finishSelf();
                }
            }
        };
        // Posted on the skip view, so onDestroy can cancel it through the same view.
        skip.postDelayed(welcomeTask, timeOut);
    }

    private boolean isVideo(String video) {
        // Only a ".mp4" or ".MP4" suffix counts; a URL ending in ".Mp4" or carrying a query string
        // after the extension is not treated as video.
        if (!TextUtils.isEmpty(video) && (video.endsWith(".mp4") || video.endsWith(".MP4")))
            return true;
        return false;
    }

    private void finishSelf() {
        // District and city come from the location fields, or "" when no fix arrived. PUSH_MODEL
        // is forwarded to HomeActivity only when the launch intent carries a non-empty one.
        Bundle extras = getIntent().getExtras();
        Bundle params = new Bundle();
        params.putString("district", locationDistrict);
        params.putString("city", locationCity);
        if (null != extras && !TextUtils.isEmpty(extras.getString("PUSH_MODEL"))) {
            params.putString("PUSH_MODEL", extras.getString("PUSH_MODEL"));
        }
        HomeActivity.launch(this, params);
        overridePendingTransition(R.anim.slide_activiy_in, R.anim.slide_activity_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // backWebView is true only after an ad link was opened, so the first onResume after
        // onCreate does nothing. Returning from the web page goes straight home.
        if (backWebView) {
            finishSelf();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Cancels the pending exit so it cannot run after the activity is gone.
        if (welcomeTask != null) {
            skip.removeCallbacks(welcomeTask);
        }
        sf_video.getCurrentPlayer().onVideoPause();

        // Dismissing any dialog still on screen keeps it from outliving the destroyed activity's
        // window.
        if (userPrivacyPolicyDialog != null && userPrivacyPolicyDialog.isShowing()) {
            userPrivacyPolicyDialog.dismiss();
        }
        if (userAffirmDialog != null && userAffirmDialog.isShowing()) {
            userAffirmDialog.dismiss();
        }
    }

    /**
     * Non-null only when the first-open branch in onCreate created it.
     */
    private UserPrivacyPolicyDialog userPrivacyPolicyDialog;

    /**
     * 每次获取资源时都用默认配置更新资源
     */
    @Override
    public Resources getResources() {
        // Configuration.setToDefaults resets values such as fontScale, so each call returns
        // resources using default settings rather than the user's system ones.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Once the permission is granted, the location lookup starts.
        getLocationStr();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 2222) {
            String stringPermission = perms.get(0);
        }
    }

    public void getLocationStr() {
        String savenumber = SpManager.getInstance().get("SAVENUMBER", "");
        String locationStr = SpManager.getInstance().get("SAVE_LOCATION", "");
        // No lookup is made when a location is already saved and SAVENUMBER is "2". An empty saved
        // location or any other SAVENUMBER triggers a new AMap location request.
        if (!TextUtils.isEmpty(locationStr) && "2".equals(savenumber)) {//如果获取过一次定位，并且被选中，就不再做多次请求
            return;
        } else {//没有获取过或者没有被选中进行自动定位请求
            LocationManager.getGDLocationInfo(SplashActivity.this, new GdLocationInfoListener() {
                @Override
                public void onLocationSuccess(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        // Error code 0 fills the district and city fields later passed on by
                        // finishSelf, and logs province, city and district.
                        if (aMapLocation.getErrorCode() == 0) {

                            locationDistrict = aMapLocation.getDistrict();//区
                            locationCity = aMapLocation.getCity();//市
                            LocationBean locationBean = new LocationBean();
                            locationBean.setDistrict(locationDistrict);
                            locationBean.setCity(locationCity);
                            loginUploadLog(aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict());

                        } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                            ToastUtils.show("请先打开位置权限！");
                            loginUploadLog("", "", "");
                        }
                    }
                }

                @Override
                public void onLocationFail(int code) {
                    // A failed lookup still records a login log entry, with empty place names.
                    loginUploadLog("", "", "");
                }
            });
        }
    }

    private void showLocationTab(LocationBean locationBean) {
        // Fetches the location tabs. A first pass matches the district against each tab's
        // subLocality; for example, district "Chaoyang District" matches subLocality "Chaoyang"
        // because containment is checked in both directions. Only if that fails, a second pass
        // matches the city against tabs that have a locality but no subLocality.
        TvConfig locationConfig = new TvConfig();
        locationConfig.requestTabs(new TvConfig.TabListener() {
            @Override
            public void success(List<LocationModel.DataBean> dataBeanList) {
                locationDatas.addAll(dataBeanList);
                String district = locationBean.getDistrict();//定位市下面的区
                String city = locationBean.getCity();//市
                boolean isFitCity = false;//标记区是否匹配成功
                for (int i = 0; i < locationDatas.size(); i++) {
                    String subLocality = locationDatas.get(i).getSubLocality();
                    if (!TextUtils.isEmpty(subLocality) && (district.contains(subLocality) || subLocality.contains(district))) {
                        // The first matching tab wins: its company name and source, company and
                        // product IDs are stored, and the loop stops.
                        SpManager.getInstance().setCommit("SPLASH_LOCATON", dataBeanList.get(i).getCompanyName());
                        String companyId = dataBeanList.get(i).getCompanyId();
                        String productId = dataBeanList.get(i).getProductId();
                        SpManager.getInstance().set("BAOLIAOID", dataBeanList.get(i).getSourceId());
                        SpManager.getInstance().set("COMPANDID", companyId);
                        SpManager.getInstance().set("PRODUCTID", productId);
                        isFitCity = true;
                        break;
                    }
                }
                if (!isFitCity) {
                    for (int i = 0; i < locationDatas.size(); i++) {
                        String subLocality = locationDatas.get(i).getSubLocality();
                        String locality = locationDatas.get(i).getLocality();
                        if (TextUtils.isEmpty(subLocality) && !TextUtils.isEmpty(locality) && (city.contains(locality) || locality.contains(city))) {
                            SpManager.getInstance().setCommit("SPLASH_LOCATON", dataBeanList.get(i).getCompanyName());
                            String companyId = dataBeanList.get(i).getCompanyId();
                            String productId = dataBeanList.get(i).getProductId();
                            SpManager.getInstance().set("BAOLIAOID", dataBeanList.get(i).getSourceId());
                            SpManager.getInstance().set("COMPANDID", companyId);
                            SpManager.getInstance().set("PRODUCTID", productId);
                            break;
                        }
                    }
                }
                // Both the success and the error path end by requesting the app config.
                queryConfig();
            }

            @Override
            public void error() {
                queryConfig();
            }
        });
    }

    private void loginUploadLog(String provice, String city, String district) {
        // Wraps the place names in a StatisticsInfo and hands it to the ILog service as a login
        // action log.
        StatisticsInfo info = new StatisticsInfo();
        info.provice = provice;
        info.city = city;
        info.district = district;
        IService.getService(ILog.class).addActionLogByLogin(info);
    }

    private void clearShareConfig() {
        // Resets the six keys written by setShareConfig, so queryConfig starts from empty values
        // each time.
        SpManager.getInstance().set("imgUrl", "");
        SpManager.getInstance().set("shareTitle", "");
        SpManager.getInstance().set("description", "");
        SpManager.getInstance().set("urlSwitch", "");
        SpManager.getInstance().set("titleSwitch", "");
        SpManager.getInstance().set("descSwitch", "");
    }
}
