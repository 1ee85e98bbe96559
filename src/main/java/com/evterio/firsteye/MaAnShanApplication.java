package com.evterio.firsteye;

import android.app.Application;
import android.os.Build;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.evterio.base.RippleApi;
import com.evterio.base.UseAppReport;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.point.IPointEvent;
import com.evterio.base.service.push.IPush;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.service.ServiceImp;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.ugc.thirdlibrary.NineGridVidew;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tmf.mini.api.TmfMiniSDK;
import com.tencent.tmf.mini.api.bean.MiniInitConfig;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JZVideoPlayer;

/**
 * The app's Application: sets up the shared layer before the first screen. The SDKs and the usage
 * session that the privacy consent starts (in SplashActivity and MiniHomeActivity) are started here
 * again on every launch after consent.
 */
public class MaAnShanApplication extends UILApplication {

    public static boolean isDeBug = false;
    public static Application sApp;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        // From Android P a WebView data directory cannot be shared between processes: the
        // mini-program processes get their own suffix before any WebView is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (processName != null && !processName.equals(getPackageName())) {
                WebView.setDataDirectorySuffix(processName + ".webview");
            }
        }
        SpManager.init(this);
        RippleApi.getInstance().init(this, "CQDYE");
        UserInfoManager.init(this);
        ServiceImp.getInstance();
        NetworkService.initialize(this);
        if (isDeBug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        registerRoutes();
        TmfMiniSDK.init(this, new MiniInitConfig.Builder()
                .configAssetName("tmf-android-configurations.json")
                .build());
        if (SpManager.getInstance().get("USER_AGREEMENT_KEY", false)) {
            TmfMiniSDK.setLocation(OnAirConsts.COUNTRY, OnAirConsts.PROVINCE, OnAirConsts.CITY);
            UMengAnalyticsApi.initUmengSDK(this);
            UMengShareApi.getInstance();
            IService.getService(IPush.class).init(true);
            IService.getService(IPointEvent.class).init(this);
            QuickLoginUtils.initOnePass(this);
            CrashReport.initCrashReport(this, OnAirConsts.BUGLY_APP_ID, isDeBug);
            NineGridVidew.getInstance().init();
            JZVideoPlayer.clearSavedProgress(this, null);
            UseAppReport.getInstance().checkIsReportTimeData();
        }
    }

    /**
     * ARouter finds the generated route tables by scanning the APK's dex files, which a JVM host
     * has not: the groups of this module's root are registered here instead, as the register
     * plugin of a Gradle build does.
     */
    private static void registerRoutes() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        for (Class<? extends IRouteGroup> group : groups.values()) {
            try {
                ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
