/*
 * Hosts the app's main screen: a five-page pager driven by a bottom tab bar, with a city label in
 * the title bar. onCreate builds the views, binds the music play service, checks for an update and
 * loads the bottom menus from the server. It then routes any push or link extras and starts
 * phone-number prefetch and the OAID lookup. Every outcome of the menu request ends in
 * setFragments, which pads or trims the server list and appends the broadcast and "my" tabs.
 * EventBus links this screen to others: a location change reloads the menus, a task-back event
 * returns to the home tab, and download completion closes the update dialog.
 */
package com.evterio.firsteye.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSONObject;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.LocationIdsModel;
import com.evterio.base.model.LocationModel;
import com.evterio.base.model.MenuChangeBean;
import com.evterio.base.model.SkipData;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.oaid.OaidHelper;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonPermissionsDialog;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.base.utils.update.AppUpdateVersion;
import com.evterio.base.utils.update.DownloadApk;
import com.evterio.firsteye.R;
import com.evterio.firsteye.network.CustomMediaPlayerAssertFolder;
import com.evterio.firsteye.ui.adapter.NewHomePagerAdapter;
import com.evterio.firsteye.ui.widget.NoScrollViewPager;
import com.evterio.firsteye.ui.widget.TabView;
import com.evterio.frequencyroom.page.livelist.tv.PlayStatusEvent;
import com.evterio.frequencyroom.page.livelist.tv.programlist.HomeProgramListFragment;
import com.evterio.integral.event.TaskBackEvent;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.news.model.configmodel.BottomMenusResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.location.ChangeLocationActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.push.HandleJumpUtils;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.tmf.mini.api.TmfMiniSDK;
import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.MiniStartLinkOptions;
import com.tencent.tmf.mini.api.bean.MiniStartOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks for the phone-state (2222) and storage (3333) request
 * codes, and OaidHelper's ids callback through onIdsValid.
 */
public class HomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, OaidHelper.AppIdsUpdater {

    private NewHomePagerAdapter homePagerAdapter;

    /**
     * Set in onCreate so that onDestroy unregisters the DownloadApk broadcast once, then cleared
     * after unregistering.
     */
    private boolean mRegisterTag = false;
    private CommonPermissionsDialog commonPermissionsDialog;

    private FrameLayout flTitle;
    private ImageView ivHomeNews;
    private TextView tvNowCity;
    private NoScrollViewPager viewPager;
    private TabView tabView;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private long endTimes;
    /**
     * Kept so startInstallEvent can close this checker's update dialog once the download finishes.
     */
    private AppUpdateVersion onAirUpdateVersion;
    private onAirUpdateVersion updateVersion;
    private String filePath;
    /**
     * Created near the end of onCreate and used for the certificate download, reading device ids
     * and requesting OAID permission, including from the storage-permission callback.
     */
    private OaidHelper helper;

    /**
     * Shows loading, empty or error views over the pager while the menu request runs; its retry
     * click reissues the request.
     */
    private StateFrameLayout stateLayout;


    // 播放服务连接对象
    private ServiceConnection mPlayServiceConnection;
    // The pending repost of prefetchNumber, dropped in onDestroy.
    private Runnable prefetchTask;

    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 设置启动标志，防止重复创建 HomeActivity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fecore_activity_home);
        Log.d("HomeActivity", "onCreate");
        // The gray flag comes from preferences; when set, the whole decor view is rendered gray
        // before any page is shown.
        boolean isGray = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
        if (isGray) {
            ViewUtils.setViewGray(getWindow().getDecorView());
        }
        // The custom media interface is installed globally for JZVideoPlayer before any page can
        // create a player.
        JZVideoPlayer.setMediaInterface(new CustomMediaPlayerAssertFolder());

        // initViews must run before the menu request: it creates stateLayout and homePagerAdapter
        // and registers with EventBus, which queryBottomMenus and the subscriber methods rely on.
        initViews();

        bindPalyService();


        checkAppUpdate();


        mRegisterTag = true;
        // These fields are static, so landscape full screen and portrait normal mode apply to
        // every JZVideoPlayer in the app.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        commonPermissionsDialog = new CommonPermissionsDialog(this);
        // A logged-in user's id is set as the push alias each time this screen is created.
        if (IService.getService(IUserData.class).isLogined()) {
            //推送设置 别名
            IService.getService(IPush.class).setAlias(this, IService.getService(IUserData.class).getUserId());
        }

        // false means the first load posts no MenuChangeBean events; only locationChange passes
        // true.
        queryBottomMenus(false);
        //处理其他端过来的请求
        handleIntent();
        // One-tap login is set up by the Application only once the user has agreed.
        if (QuickLoginUtils.quickLogin != null) {
            prefetchNumber();
        }
        // Retry after an error hides the state view and repeats the same first-load request.
        stateLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateLayout.hideStateView();
                queryBottomMenus(false);
            }
        });
        // The OAID is read only when the certificate download reports success; a failed download
        // skips it here, and a later storage grant retries the download.
        helper = new OaidHelper(this);
        helper.downloadFile(new OaidHelper.DownCertListener() {
            @Override
            public void downloadResult(boolean status) {
                if (status)
                    getPhoneOaid();

            }
        });
        // Carrier name and Android ID are published to RippleApi at start-up and again when
        // phone-state permission is granted.
        RippleApi.getInstance().setPhoneCardName(getCarrierName());
        RippleApi.getInstance().setPhoneAndroidId(getAndroidId());
    }

    private void checkAppUpdate() {
        onAirUpdateVersion = new AppUpdateVersion(this);
        onAirUpdateVersion.checkUpdateVersion(false);
    }

    /**
     * Receives plain String events from EventBus; only the download-complete marker closes the
     * update dialog, and any other string is ignored.
     */
    @Subscribe
    public void startInstallEvent(String content) {
        if (!TextUtils.isEmpty(content) && content.equals("DownloadManager_DOWNLOAD_COMPLETE")) {
            if (onAirUpdateVersion != null) {
                onAirUpdateVersion.dismissUpdateDialog();
            }
        }
    }

    private void getPhoneOaid() {
        helper.getDeviceIds(this, true, false, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so EasyPermissions can dispatch it to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    private String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Returns the registered network operator's display name, which can be empty when no
        // network is registered.
        return manager.getNetworkOperatorName();
    }

    private void startMiniApp(MiniApp miniApp) {
        MiniStartOptions options = new MiniStartOptions();
        options.resultReceiver = mResultReceiver;
        // mResultReceiver is passed in the options so the launch outcome comes back to this
        // activity as a toast.
        TmfMiniSDK.startMiniApp(this, miniApp.appId, 1001, miniApp.appVerType, options);
    }

    /**
     * The Handler is created while the activity is constructed, so results are delivered on that
     * thread's looper; result code 0 is treated as success, and any other code shows the errMsg
     * string from the result bundle.
     */
    private final ResultReceiver mResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 0) {
                Toast.makeText(HomeActivity.this, "启动成功" + resultCode, Toast.LENGTH_SHORT).show();
            }else {
                String errorMsg = resultData.getString("errMsg");
                Toast.makeText(HomeActivity.this, errorMsg + resultCode, Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * 预取本机号码用于一键登录，每隔100秒重新预取
     */
    private void prefetchNumber() {
        // Both callbacks repost this call after 100000 ms (100 s) until the activity is destroyed.
        // IS_ONE_KEY_LOGIN is therefore refreshed on a fixed cycle whatever the outcome.
        QuickLoginUtils.quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                Log.d("TAG", "[onGetMobileNumberSuccess]callback YDToken received");
                Log.d("TAG", "[onGetMobileNumberSuccess]callback mobileNumber is:" + mobileNumber);
                // The flag is written before the destroyed check, so the stored readiness stays
                // current even after this screen is gone.
                SpManager.getInstance().set("IS_ONE_KEY_LOGIN", true);
                // Ends the cycle once the activity is destroyed; onDestroy also removes any task
                // already posted.
                if (isDestroyed()) return;
                HandlerUtils.postDelay(prefetchTask = new Runnable() {
                    @Override
                    public void run() {
                        prefetchNumber();
                    }
                }, 100000);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                Log.e("TAG", "[onGetMobileNumberError]callback error msg is:" + msg);
                // Failure stores false, so readers of IS_ONE_KEY_LOGIN see false until a later
                // prefetch succeeds.
                SpManager.getInstance().set("IS_ONE_KEY_LOGIN", false);
                if (isDestroyed()) return;
                HandlerUtils.postDelay(prefetchTask = new Runnable() {
                    @Override
                    public void run() {
                        prefetchNumber();
                    }
                }, 100000);
            }
        });
    }

    private void handleIntent() {
        final Intent intent = getIntent();
        // A non-empty PUSH_MODEL extra takes priority; the link extras are read only when it is
        // absent or empty.
        final String model = intent.getStringExtra("PUSH_MODEL");
        if (!TextUtils.isEmpty(model)) {
            // Posting with a 0 delay runs the jump in a later handler message rather than inside
            // onCreate.
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    HandleJumpUtils.jumpDetailsActivity(HomeActivity.this, model);
                }
            }, 0);
        } else {
            String type = intent.getStringExtra("TYPE");
            String webUrl = intent.getStringExtra("WEB_URL");
            String title = intent.getStringExtra("WEB_TITLE");
            String docId = intent.getStringExtra("DOC_ID");
            // The link path needs both DOC_ID and WEB_URL. A missing TYPE opens WEB_URL as a
            // generic link.
            if (TextUtils.isEmpty(docId)) {
                return;
            }
            if (!TextUtils.isEmpty(webUrl)) {
                Bundle bundle = new Bundle();
                // type + "" turns a null TYPE into the string "null", so the switch never sees
                // null and a missing type reaches the default branch.
                bundle.putString("TYPE", type + "");
                bundle.putString("DOC_ID", docId);
                bundle.putString("WEB_TITLE", title);
                bundle.putString("WEB_URL", webUrl);
                // Example: TYPE "2" with DOC_ID and WEB_URL set opens the picture collection; TYPE
                // "7" builds a SkipData from WEB_URL and WEB_TITLE.
                switch (type + "") {
                    case "1":
                        Router.launchMediaNumNewsActivity(this, bundle, false);
                        break;
                    case "2":
                        Router.launchPicsCollectionActivity(this, bundle, false);
                        break;
                    case "3":
                        Router.launchVideodetailActivity(this, bundle, false);
                        break;
                    default:
                        SkipData skipData = new SkipData();
                        skipData.srcLink = webUrl;
                        skipData.title = title;
                        JumpUtils.jumpFormModel(this, skipData, false);
                        break;
                }
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super writes into a throwaway Bundle, so outState stays empty and no fragment or view
        // state is saved; a recreated activity rebuilds its pages from scratch.
        super.onSaveInstanceState(new Bundle());
    }

    private void initViews() {
        // The font size defaults to 15 when nothing is stored and is published to RippleApi before
        // any page is created.
        int saveFontsize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 15);
        RippleApi.getInstance().setCurrentFontSize(saveFontsize);
        flTitle = findViewById(R.id.rl_home_title);
        ivHomeNews = findViewById(R.id.iv_home_news);
        tvNowCity = findViewById(R.id.home_now_location);
        viewPager = findViewById(R.id.viewPager);
        tabView = findViewById(R.id.tabView);
        tabView.setIconForType();
        stateLayout = findViewById(R.id.febase_state_layout);
        // Registration lasts until onDestroy, so events are received while the activity is in the
        // background too.
        EventBus.getDefault().register(this);
        homePagerAdapter = new NewHomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(homePagerAdapter);
        tabView.setViewPager(viewPager);
        viewPager.setCurrentItem(TabView.TAB_HOME);
        // A limit of 5 with five pages keeps every page alive, so switching tabs never destroys
        // one.
        viewPager.setOffscreenPageLimit(5);
        tabView.setCallBack(new TabView.ClickTabViewCallBack() {
            @Override
            public void clickTabView(int position) {
                // Each tab click posts the tab position so subscribers can react to the switch.
                EventBus.getDefault().post(new PlayStatusEvent(position));
            }
        });
        ivHomeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击首页固定展示默认城市的内容
                tabView.clickHomeTop();
                viewPager.setCurrentItem(TabView.TAB_HOME);
                // Resets to the default company and product and clears the saved city; SAVENUMBER
                // "1" stops queryLocation from using a saved location later.
                String companyId = OnAirConsts.COMPANY_ID;
                String productId = OnAirConsts.PRODUCT_ID;
                tvNowCity.setText("重庆市");
                SpManager.getInstance().setCommit("COMPANDID", companyId);
                SpManager.getInstance().setCommit("PRODUCTID", productId);
                SpManager.getInstance().setCommit("SAVENUMBER", "1");
                SpManager.getInstance().setCommit("BAOLIAOID", "");
                SpManager.getInstance().setCommit("SAVE_LOCATION", "");
                UserInfoManager.IS_CHOOSE_ADDRESS = false;
                // This empty LocationIdsModel reaches locationChange, which reloads the menus with
                // isChange true.
                EventBus.getDefault().post(new LocationIdsModel());
                HomeProgramListFragment.isBack = true;
            }
        });
        tvNowCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeLocationActivity.launch(HomeActivity.this);
            }
        });
        // Sets the city label once at creation; onResume replaces it when a city has been chosen.
        queryLocation();
    }

    /**
     * 查询展示默认城市
     */
    private void queryLocation() {
        // Priority: a saved location when SAVENUMBER is "2", otherwise a splash location that is
        // cleared as it is read, otherwise the default city.
        String splashLocation = SpManager.getInstance().get("SPLASH_LOCATON", "");
        String number = SpManager.getInstance().get("SAVENUMBER", "");
        String saveLocation = SpManager.getInstance().get("SAVE_LOCATION", "");
        if (!TextUtils.isEmpty(saveLocation) && "2".equals(number)) {
            splashLocation = saveLocation;
        } else if (!TextUtils.isEmpty(splashLocation)) {
            // Clearing the key makes the splash location a one-shot value, so the next creation
            // falls back to the default unless a new value is stored.
            SpManager.getInstance().setCommit("SPLASH_LOCATON", "");
        } else {
            splashLocation = "重庆市";
        }
        // Names longer than four characters are cut to the first four plus ".."; a five-character
        // name shows four characters and the dots, while a four-character name is shown whole.
        if (splashLocation.length() > 4) {
            tvNowCity.setText(splashLocation.substring(0, 4) + "..");
        } else {
            tvNowCity.setText(splashLocation);
        }

    }

    private void queryBottomMenus(boolean isChange) {
        // The loading view is shown before every request, including retries and location reloads.
        stateLayout.showLoadingDataView();
        String url = Api.queryMenusBaseInfoByProductId();
        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<BottomMenusResult>() {
            @Override
            public void handleResponse(BottomMenusResult result) {
                // menus stays null for a non-zero code, a null result, null data or an empty list,
                // so setFragments builds three blank placeholder tabs in each of these cases.
                List<BottomMenuInfo> menus = null;
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    if (!result.getData().isEmpty()) {
                        menus = result.getData();
                        // setFragments inserts two entries into the list returned by the server,
                        // so that list is changed in place.
                        setFragments(menus, isChange);
                        stateLayout.hideStateView();
                    } else {
                        stateLayout.showEmptyDataView();
                        setFragments(menus, isChange);
                    }
                } else {
                    stateLayout.showEmptyDataView();
                    setFragments(menus, isChange);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                // The error view offers a retry through the ClickLoad set in onCreate, while the
                // pager is still filled with placeholders.
                stateLayout.showErrorDataView();
                //如果加载失败，就设置为默认的
                setFragments(null, isChange);
            }

        });
    }

    /**
     * Always produces exactly five pages: up to three server tabs, then the broadcast tab at index
     * 3 and the "my" tab at index 4.
     */
    private void setFragments(List<BottomMenuInfo> menus, boolean isChange) {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new BottomMenuInfo());
            menus.add(new BottomMenuInfo());
            menus.add(new BottomMenuInfo());
        } else {
            // Short lists are padded with blank entries: a list of 2 gets one, and a list of 0
            // gets three.
            int size = menus.size();
            if (size < 3) {
                for (int i = 0; i < 3 - size; i++) {
                    menus.add(new BottomMenuInfo());
                }
            }
        }

        //自己添加广播和我的
        BottomMenuInfo broadCast = new BottomMenuInfo();
        broadCast.setName("广播");
        // Inserting at index 3 needs at least three entries, which the padding guarantees; any
        // fourth or later server entry is pushed past index 4.
        menus.add(3, broadCast);

        BottomMenuInfo my = new BottomMenuInfo();
        my.setName("我的");
        menus.add(4, my);

        // Only the first five entries become pages. Example: server tabs a,b,c,d,e become
        // a,b,c,broadcast,my, and d and e are dropped.
        List<BottomMenuInfo> ml = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ml.add(menus.get(i));
            // With isChange, only the three server tabs announce their name, menu id and index.
            if (i < 3 && isChange) {
                EventBus.getDefault().post(new MenuChangeBean(menus.get(i).getName(), menus.get(i).getMenuId(), i));
            }
        }
        homePagerAdapter.setMenus(ml);
        homePagerAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When IS_CHOOSE_ADDRESS is set, the saved location replaces the label on each resume,
        // with the same four-character cut as queryLocation.
        if (UserInfoManager.IS_CHOOSE_ADDRESS) {
            String saveLocation = SpManager.getInstance().get("SAVE_LOCATION", "");
            if (saveLocation.length() > 4) {
                tvNowCity.setText(saveLocation.substring(0, 4) + "..");
            } else {
                tvNowCity.setText(saveLocation);
            }
        }

        // The region list is fetched again on every resume.
        queryCompanyGroup();
    }


    // 两秒内连按两次返回键回到桌面
    @Override
    public void onBackPressed() {
        // Full-screen players get the back press first; the exit logic runs only when neither
        // player consumes it.
        if (JZVideoPlayer.backPress()){
            return;
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // Example: presses at t and t+1500 ms go to the launcher, while presses at t and t+2500 ms
        // show the hint twice.
        if (System.currentTimeMillis() - endTimes <= 2000) {
            backToHome();
        } else {
            endTimes = System.currentTimeMillis();
            ToastUtils.show("再按一次退出");
        }
    }

    /**
     * Starting the home launcher sends the app to the background without finishing this activity.
     */
    private void backToHome() {
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Both players are paused only when JZ reports a current data source; otherwise the GSY
        // player is left as it is.
        if (JZMediaManager.getCurrentDataSource() != null) {
            JZVideoPlayer.goOnPlayOnPause();
            GSYVideoManager.onPause();
        }
        Log.d("HomeActivity", "onPause");
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    /**
     * BIND_AUTO_CREATE starts PlayService if needed; the connection is kept in a field so
     * onDestroy can unbind the same object.
     */
    private void bindPalyService() {
        Intent i = new Intent();
        i.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(i, mPlayServiceConnection, BIND_AUTO_CREATE);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granting phone state refreshes the carrier name and Android ID, then asks for storage
        // with an explanatory dialog if storage is still missing.
        if (requestCode == 2222) {
            // Only the first permission in the list decides the branch.
            String typeName = perms.get(0);
            if (typeName.equals(Manifest.permission.READ_PHONE_STATE)) {
                RippleApi.getInstance().setPhoneCardName(getCarrierName());
                RippleApi.getInstance().setPhoneAndroidId(getAndroidId());
                commonPermissionsDialog.dismiss();
                if (!EasyPermissions.hasPermissions(this, PermissionUtils.getStoragePermission())) {
                    EasyPermissions.requestPermissions(this, "获取相关权限", 3333, PermissionUtils.getStoragePermission());
                    commonPermissionsDialog.setTitleAndContent("访问存储权限说明", "用于用户上传自己存储的照片或视频，用户可以方便地将自己存储的照片或视频分享到\"大家拍\"或\"爆料\"功能中。不授权该权限不影响app正常使用。");
                    commonPermissionsDialog.show();
                }
            }

        } else if (requestCode == 3333) {
            commonPermissionsDialog.dismiss();
            // Once storage is granted, the certificate download is retried and, on success, the
            // OAID is read.
            helper.downloadFile(new OaidHelper.DownCertListener() {
                @Override
                public void downloadResult(boolean status) {
                    if (status)
                        getPhoneOaid();

                }
            });
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denying phone state still moves on to the storage request, so both prompts come in the
        // same order either way; a storage denial only closes the dialog.
        if (requestCode == 2222) {
            String typeName = perms.get(0);
            if (typeName.equals(Manifest.permission.READ_PHONE_STATE)) {
                commonPermissionsDialog.dismiss();
                if (!EasyPermissions.hasPermissions(this, PermissionUtils.getStoragePermission())) {
                    EasyPermissions.requestPermissions(this, "获取相关权限", 3333, PermissionUtils.getStoragePermission());
                    commonPermissionsDialog.setTitleAndContent("访问存储权限说明", "用于用户上传自己存储的照片或视频，用户可以方便地将自己存储的照片或视频分享到\"大家拍\"或\"爆料\"功能中。不授权该权限不影响app正常使用。");
                    commonPermissionsDialog.show();
                }
            }

        } else if (requestCode == 3333) {
            commonPermissionsDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate and initViews set up: the service binding, EventBus registration,
        // the download broadcast, all GSY videos and the pending prefetch repost.
        unbindService(mPlayServiceConnection);
        EventBus.getDefault().unregister(this);
        if (mRegisterTag) {
            DownloadApk.unregisterBroadcast(this);
            mRegisterTag = false;
        }
        GSYVideoManager.releaseAllVideos();
        HandlerUtils.clearRunnable(prefetchTask);
    }

    /**
     * Static, so it holds no reference to the activity; on connection it hands the PlayService
     * instance to RippleApi.
     */
    private static class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayService.PlayBinder playBinder = (PlayService.PlayBinder) service;
            PlayService playService = playBinder.getService();
            RippleApi.getInstance().setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Posted when the location changes, including from the home icon; it reloads the menus with
     * isChange true so the first three tabs announce their new menus.
     */
    @Subscribe
    public void locationChange(LocationIdsModel model) {
        queryBottomMenus(true);
    }


    /**
     * Requests page 1 with pageNum 999 and caches the raw JSON under COMPANY_GROUP only when it
     * parses with code 0; any other code or a request error leaves the cached value unchanged.
     */
    private void queryCompanyGroup() {
        String url = Api.queryRegion();
        HashMap<String, String> params = new HashMap<>();
        params.put("currentPage", "1");
        params.put("pageNum", "999");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                LocationModel locationModel = JSONObject.parseObject(s, LocationModel.class);
                if (locationModel != null) {
                    if (locationModel.getCode() == 0) {
                        SpManager.getInstance().setCommit("COMPANY_GROUP", s);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    /**
     * The save is moved onto the UI thread, so this callback may arrive on any thread; a null or
     * empty oaid is not saved.
     */
    @Override
    public void onIdsValid(String ids, String oaid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d("onIdsValid", "ids=" + ids);
                if (oaid!=null&&!TextUtils.isEmpty(oaid))
                UserInfoManager.saveOaid(oaid);
            }
        });
        //二次调用OAID弹窗申请
        requestOaidPermission();
    }
    /**
     * Asks for OAID permission only when OAID is supported, currently limited, and the request
     * itself is supported; on grant, the device ids are read again.
     */
    private void requestOaidPermission() {
        if (helper.getIsSupported()) {
            if (helper.getIsLimited() && helper.getIsSupportRequestOAIDPermission()) {
                helper.requestOAIDPermission(this, new IPermissionCallbackListener() {
                    @Override
                    public void onGranted(String[] strings) {
                        helper.getDeviceIds(HomeActivity.this);
                    }

                    @Override
                    public void onAskAgain(List<String> list) {
                    }

                    @Override
                    public void onDenied(List<String> list) {
                    }

                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //解析扫码结果
        org.json.JSONObject scanObject = TmfMiniSDK.getScanResult(requestCode, data);
        if (scanObject != null) {
            String link = scanObject.optString("result");
            if (!TextUtils.isEmpty(link))
                TmfMiniSDK.startMiniAppByLink(this, link, new MiniStartLinkOptions());
        }
    }

    /**
     * Delivered on the main thread; it switches the tab bar back to the home tab when
     * TaskBackEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(TaskBackEvent  backEvent){
        if (viewPager!=null){
            tabView.clickHomeTop();
        }
    }
}
