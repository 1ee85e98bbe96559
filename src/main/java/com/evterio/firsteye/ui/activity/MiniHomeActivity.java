/*
 * Shows a reduced home screen made of one list fragment for a single fixed channel, plus a button
 * that opens the privacy policy dialog. Declining in the dialog just closes the screen. Accepting
 * initializes the app's SDKs, stores two preference flags and restarts the app at SplashActivity.
 * The X5 browser-core callback only logs, and initX5 is reached only from initSdk, so no SDK work
 * happens until the user accepts.
 */
package com.evterio.firsteye.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.UseAppReport;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.firsteye.MaAnShanApplication;
import com.evterio.firsteye.R;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.ugc.thirdlibrary.NineGridVidew;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MiniHomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_exit_mode;
    private UserPrivacyPolicyDialog userPrivacyPolicyDialog;
    /**
     * Passed to QbSdk.initX5Environment in initX5; both hooks only log, with the boolean the SDK
     * reports for view initialization.
     */
    private QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
        @Override
        public void onCoreInitFinished() {
            Log.d("TAG", "onCoreInitFinished: x5内核初始化");
        }

        @Override
        public void onViewInitFinished(boolean b) {
            Log.d("TAG", "onViewInitFinished: x5内核初始化:" + b);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_home);
        tv_exit_mode = findViewById(R.id.tv_exit_mode);
        tv_exit_mode.setOnClickListener(this);
        hideCommonTitle();
        // Built once per activity instance, so onClick can show the same dialog again after it has
        // been dismissed.
        if (userPrivacyPolicyDialog == null) {
            userPrivacyPolicyDialog = new UserPrivacyPolicyDialog(this);
            userPrivacyPolicyDialog.setLeftButton("退出");
            // Declining dismisses the dialog before finish() and initializes nothing, so the app
            // exits without SDK setup.
            userPrivacyPolicyDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                    finish();
                }
            });
            // Accepting runs initSdk first, then persists FIRST_OPEN=false and
            // USER_AGREEMENT_KEY=true, and only then replaces this screen with SplashActivity; the
            // dialog is dismissed before finish() so its window does not outlive the activity.
            userPrivacyPolicyDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                    initSdk();
                    SpManager.getInstance().set("FIRST_OPEN", false);
                    SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
                    finish();
                    startActivity(new Intent(MiniHomeActivity.this, SplashActivity.class));
                }
            });
        }
        // Only on a fresh start; after recreation the fragment manager restores the fragment it
        // already holds, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setCompanyId("cqxwzx");
            channelItem.setProductId("YOUR_PRODUCT_ID");
            channelItem.setPageId(OnAirConsts.MINI_PAGER_ID);
            List<ChannelItem> channelItems = new ArrayList<>();
            channelItems.add(channelItem);
            // The single channel item is handed to the list fragment, which fills R.id.content.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, CommonListFragment.newInstance(channelItem, 0, true)).commit();
        }
    }

    /**
     * Runs only after the user accepts the agreement, and each call repeats every init.
     */
    private void initSdk() {
        RippleApi.getInstance().init(this, "CQDYE");
        //umeng
        UMengAnalyticsApi.initUmengSDK(this);
        UMengShareApi.getInstance();
        QuickLoginUtils.initOnePass(getApplication());
        //腾讯浏览服务
        initX5();
        //推送
        IService.getService(IPush.class).init(true);
        NineGridVidew.getInstance().init();
        //初始化路由
        if (MaAnShanApplication.isDeBug) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        ARouter.init(getApplication());
        JZVideoPlayer.clearSavedProgress(getApplication(), null);
        UseAppReport.getInstance().checkIsReportTimeData();
    }

    /**
     * Resizes a placeholder view to the status bar height so content below it starts under the
     * bar.
     */
    private void showStatusBar() {
        View statusBarPlace = findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        statusBarPlace.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit_mode:
                // The null check skips the click if the dialog was never built.
                if (userPrivacyPolicyDialog != null) {
                    userPrivacyPolicyDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen when the activity goes away, so its window is not
        // left attached to a destroyed activity.
        if (userPrivacyPolicyDialog != null && userPrivacyPolicyDialog.isShowing()) {
            userPrivacyPolicyDialog.dismiss();
        }
    }

    /**
     * If the X5 core is already loaded nothing is done; otherwise it allows downloading over
     * mobile data, applies the two TBS settings before initX5Environment reads them, and starts
     * initialization, which reports back through callback.
     */
    private void initX5() {
        // x5内核初始化接口
        if (QbSdk.isTbsCoreInited()) {
            Log.d("TAG", "QbSdk.isTbsCoreInited: true 已经加载x5内核");
        } else {
            Log.d("TAG", "QbSdk.isTbsCoreInited: false 还没加载x5内核");
            QbSdk.setDownloadWithoutWifi(true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.initX5Environment(this, callback);
        }
    }
}
