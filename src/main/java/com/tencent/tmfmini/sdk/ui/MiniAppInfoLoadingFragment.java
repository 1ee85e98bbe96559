/*
 * Resolves which mini app to launch from the fragment's arguments and hands it to
 * AppHolder.startMiniApp, closing its host activity through finishActivity. onResume reads the
 * receiver, appId, launch parameters and link, then on an IO thread runs a one-time cache
 * directory migration and picks a route: online apps by appId go to loadMiniApp, other version
 * types to a running instance or the dev cache, and links to getAppInfoByLink. Online loading
 * reuses a running instance, then a complete local cache with a background update check, and
 * otherwise asks SharkProxy for the latest info through callback objects. Results and errors go
 * back through mResultReceiver, which onResume sets before any of these paths use it.
 */
package com.tencent.tmfmini.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqmini.R;
import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.MiniCode;
import com.tencent.tmf.mini.api.callback.IMiniLoading;
import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.check.DepsCheck;
import com.tencent.tmfmini.sdk.launcher.core.proxy.IMiniUiProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.IResourceConfProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppPresetProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.SharkProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.LaunchParam;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.model.SubPkgInfo;
import com.tencent.tmfmini.sdk.launcher.ui.MiniBaseFragment;
import com.tencent.tmfmini.sdk.BuildConfig;

import miniapp.internal.AppHolder;
import miniapp.internal.GameSupportChecker;
import miniapp.internal.InfoLogger;
import miniapp.internal.LoadReportHelper;
import miniapp.internal.MiniAppPathUtil;
import miniapp.internal.SharkManager;
import miniapp.internal.ToastUtil;
import miniapp.internal.UnderCarriageTask;
import miniapp.internal.UrlInfoCallback;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment that shows an optional loading view while launch info is resolved; the static helpers
 * take the fragment explicitly so that callback objects can drive it from outside.
 */
public class MiniAppInfoLoadingFragment extends MiniBaseFragment {
    /**
     * Set from the "mini_receiver" argument in onResume; while null, finishWithError and
     * onUnderCarriage send nothing back to the caller.
     */
    private ResultReceiver mResultReceiver;
    /**
     * Inflated once and kept, so later onCreateView calls on the same instance return the same
     * view tree without rebuilding the loading UI.
     */
    private View mRootView;

    public final static int DEFAULT_CODE = 0;
    private static final String TAG = "MiniAppInfoLoadingFragment";
    /**
     * Built-in loading layout, looked up only when no custom loading view is created; it starts
     * hidden and is made visible by showLoadingView.
     */
    private LinearLayout mLoadingView;
    /**
     * Loader supplied by IMiniUiProxy; it can be non-null while mCustomLoadingUI is null if its
     * create returns null.
     */
    private IMiniLoading mCustomMiniLoading;
    /**
     * View returned by the custom loader's create and added to mini_root; its presence, not
     * mCustomMiniLoading, decides whether show and stop are called.
     */
    private View mCustomLoadingUI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        QMLog.i(TAG, "LoadingFragment onCreateView");
        if (mRootView == null) {
            // Inflated without a parent; the fragment framework attaches the returned view to its
            // container.
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.mini_sdk_appinfo_loading_layout, null);
            IMiniUiProxy miniUiProxy = ProxyManager.get(IMiniUiProxy.class);
            if (miniUiProxy != null) {
                mCustomMiniLoading = miniUiProxy.updateLoadingView(getContext());
            }
            if (mCustomMiniLoading != null) {
                mCustomLoadingUI = mCustomMiniLoading.create();
                if (mCustomLoadingUI != null) {
                    // In this branch mLoadingView is never looked up and stays null, so only the
                    // custom loader is driven by showLoadingView.
                    ViewGroup rootView = (ViewGroup) mRootView.findViewById(R.id.mini_root);
                    rootView.addView(mCustomLoadingUI);
                } else {
                    // Fallback to the built-in layout when the custom loader produced no view; it
                    // stays hidden until showLoading runs.
                    mLoadingView = (LinearLayout) mRootView.findViewById(R.id.loading_layout);
                    mLoadingView.setVisibility(View.GONE);
                }
            } else {
                mLoadingView = (LinearLayout) mRootView.findViewById(R.id.loading_layout);
                mLoadingView.setVisibility(View.GONE);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // stop is called only when a custom view was created, the same condition showLoadingView
        // uses before calling show.
        if (mCustomLoadingUI != null) {
            mCustomMiniLoading.stop(mLoadingView);
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        QMLog.i(TAG, "LoadingFragment doTask");
        // Without arguments there is nothing to launch, so the activity closes without reporting
        // to any receiver.
        Bundle arguments = getArguments();
        if (arguments == null) {
            finishActivity();
            return;
        }
        // Setting the class loader lets the Parcelable ResultReceiver and LaunchParam be
        // unmarshalled with this SDK's classes.
        arguments.setClassLoader(getClass().getClassLoader());


        mResultReceiver = arguments.getParcelable("mini_receiver");
        final String appId = arguments.getString("key_appid");

        LaunchParam param = arguments.getParcelable("mini_launch_param");
        // Scene and verType default to 0 when no LaunchParam was passed; the final copies let the
        // IO runnable capture them.
        int tmpScene = 0;
        int tmpVerType = 0;
        if (param != null) {
            tmpScene = param.scene;
            tmpVerType = param.verType;
        }
        final int scene = tmpScene;
        final int verType = tmpVerType;
        final String link = arguments.getString("mini_link");
        final String customInfo = arguments.getString("mini_customInfo");
        final LaunchParam launchParam = param;

        // Everything below runs off the UI thread because it touches files, shared preferences and
        // proxies; it runs on every resume of the fragment.
        ThreadManager.runIOTask(new Runnable() {
            @Override
            public void run() {

                // 将外部缓存目录迁移到内部缓存目录，只执行一次
                synchronized (MiniAppFileManager.CacheMigrateLock.class) {
                    // The lock class serialises concurrent launches so only one performs the move,
                    // and the "isMigrated" flag in the "mini_cache_migrate_state" preferences
                    // stops later launches from repeating it.
                    SharedPreferences sp = AppLoaderFactory.g()
                            .getSharedPreference(true, "mini_cache_migrate_state");
                    if (!sp.getBoolean("isMigrated", false)) {
                        File oldCacheDir = AppLoaderFactory.g()
                                .getExternalMiniCache(true);
                        File cacheDir = AppLoaderFactory.g()
                                .getMiniCache(true);
                        try {
                            if (oldCacheDir.exists()) {
                                // A rename is tried first; only if it reports failure is the tree
                                // copied and the old directory deleted.
                                if (!FileUtils.renameFile(oldCacheDir, cacheDir)) {
                                    FileUtils.copyDirectory(oldCacheDir, cacheDir);

                                    FileUtils.deleteDirectory(oldCacheDir.getAbsolutePath());
                                }
                            }
                        } catch (Exception ex) {
                            QMLog.e(MiniAppFileManager.getTag(), "mini cache migrate failed:" + ex);
                        }
                        // The flag is written even after a migration exception, so a failure is
                        // logged once and not retried on later launches.
                        sp.edit().putBoolean("isMigrated", true).apply();
                    }
                }

                // appId takes priority over link; with neither present the caller receives
                // C_CLIENT_APPID_EMPTY.
                if (!TextUtils.isEmpty(appId)) {
                    // Online apps go through the cache and update path; any other verType launches
                    // only from a running instance or the dev cache, with no network request here.
                    if (verType == MiniApp.TYPE_ONLINE) {
                        loadMiniApp(appId, launchParam, customInfo);
                    } else {
                        MiniAppBaseInfo miniAppBaseInfo = AppLoaderFactory.g()
                                .isRunning(appId, verType);
                        if (miniAppBaseInfo != null) {
                            // isRunning true tells handleLinkAppInfo to keep the running
                            // instance's own sessionId.
                            handleLinkAppInfo(MiniAppInfoLoadingFragment.this, 0, "", (MiniAppInfo) miniAppBaseInfo,
                                    scene, launchParam, true);
                        } else {
                            MiniAppCacheProxy miniAppCacheProxy = ProxyManager
                                    .get(MiniAppCacheProxy.class);
                            final MiniAppInfo miniAppInfo = miniAppCacheProxy
                                    .getMiniAppInfoFromDev(appId, verType);
                            if (miniAppInfo != null) {
                                handleLinkAppInfo(MiniAppInfoLoadingFragment.this, 0, "", miniAppInfo, scene,
                                        launchParam, false);
                            } else {
                                // The return skips the finishActivity below because
                                // finishWithError already calls it.
                                finishWithError(-12008, "miniAppInfo not found");
                                return;
                            }
                        }
                        // Reached after either start call, closing the loading activity once
                        // AppHolder has been asked to start the app.
                        finishActivity();
                    }
                } else if (!TextUtils.isEmpty(link)) {
                    getAppInfoByLink(link, launchParam, scene);
                } else {
                    finishWithError(MiniCode.C_CLIENT_APPID_EMPTY, "appId is Empty");
                }
            }
        });
    }

    /**
     * 通过appId启动小程序
     *
     * @param appId       小程序appId
     * @param launchParam 启动参数
     * @param customInfo  自定义信息
     */
    public final void loadMiniApp(String appId, final LaunchParam launchParam, final String customInfo) {

        // A non-empty entryPath later forces a server check in startFromCacheOrUpdate even when a
        // complete cache exists.
        boolean hasEntryPath = false;
        if (launchParam != null && !TextUtils.isEmpty(launchParam.entryPath)) {
            hasEntryPath = true;
        }

        // The running check here uses verType 0, independent of the verType in launchParam.
        final MiniAppBaseInfo miniAppBaseInfo = AppLoaderFactory.g().isRunning(
                appId, 0);
        final boolean isRunning = (miniAppBaseInfo != null);
        final boolean finalHasEntryPath = hasEntryPath;

        QMLog.dFormat(TAG, "hasEntryPath: {}", finalHasEntryPath);
        if (isRunning) {
            QMLog.dFormat(TAG, "running miniAppInfo: {}", miniAppBaseInfo.toString());
            // A running instance is relaunched with isRunning true, keeping its existing
            // sessionId; no cache or network work happens on this path.
            onAppInfoLoaded(0, "", (MiniAppInfo) miniAppBaseInfo, launchParam, customInfo, true);
            finishActivity();
            return;
        }

        // Cache inspection and preset release go to another IO task; when reached from onResume
        // the caller is already on an IO thread.
        ThreadManager.runIOTask(() -> startFromCacheOrUpdate(appId, finalHasEntryPath, launchParam, customInfo));
    }

    /**
     * The cache wins only when no update is forced, a cached info exists, a game passes
     * GameSupportChecker, and for mini apps the main package plus every subpackage file exists on
     * disk; otherwise the latest info is requested from SharkProxy.
     */
    private void startFromCacheOrUpdate(String appId, boolean hasEntryPath, LaunchParam launchParam, String customInfo) {
        MiniAppCacheProxy miniAppCacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
        // 小程序加载时释放预制包
        MiniAppInfo localMiniAppInfo = miniAppCacheProxy
                .getMiniAppInfo(appId);
        MiniAppPresetProxy miniAppPresetProxy = ProxyManager.get(MiniAppPresetProxy.class);
        if (miniAppPresetProxy != null) {
            miniAppPresetProxy.releasePresetMiniApp(getContext(), appId, localMiniAppInfo);
        }
        // Read again after releasing the preset package, since the release may have written or
        // replaced the cached info for this appId.
        localMiniAppInfo = miniAppCacheProxy.getMiniAppInfo(appId);
        // Example: an entryPath of "pages/index" or isForceUpdate true makes needUpdate true, so
        // the cache is skipped even when complete.
        boolean needUpdate = hasEntryPath
                || (launchParam != null && launchParam.isForceUpdate);
        if (!needUpdate
                && localMiniAppInfo != null
                && (!localMiniAppInfo.isEngineTypeMiniGame() || GameSupportChecker.isSupported(localMiniAppInfo))) {

            // 小程序需检查本地主包和所有分包是否都存在，否则仍需更新
            boolean isCacheAvailable = true;
            // Only mini apps verify package files; mini games reach the next check with
            // isCacheAvailable still true.
            if (localMiniAppInfo.isEngineTypeMiniApp()) {
                String pkgDir = MiniAppPathUtil.getPkgDir(localMiniAppInfo);
                isCacheAvailable = MiniAppPathUtil.getPkgFile(pkgDir, null).exists();
                List<SubPkgInfo> subPkgList = localMiniAppInfo.subpkgs;
                // A null subpkgs list means only the main package is required; the loop stops at
                // the first missing subpackage file.
                if (isCacheAvailable && subPkgList != null) {
                    for (SubPkgInfo subPkg : subPkgList) {
                        File subPkgFile = MiniAppPathUtil.getPkgFile(pkgDir, subPkg);
                        isCacheAvailable &= subPkgFile.exists();
                        if (!isCacheAvailable) {
                            break;
                        }
                    }
                }
            }
            if (isCacheAvailable) {
                {
                    // Empty when launchParam is null; otherwise the param's value, which on this
                    // path is empty because a non-empty entryPath forces an update.
                    String entryPath = launchParam != null ? launchParam.entryPath : "";
                    QMLog.dFormat(TAG, "start form cache miniAppInfo: {}", localMiniAppInfo.toString());
                    LoadReportHelper.report(localMiniAppInfo.appId, "miniLoadCache", "");
                    // The loading view is shown before the start call so the activity displays
                    // something while AppHolder starts the app.
                    showLoading();

                    onAppInfoLoaded(0, "", localMiniAppInfo, launchParam, customInfo, false);
                    // verType 为 9 时不检查更新
                    if (localMiniAppInfo.verType == MiniApp.TYPE_OFFLINE) {
                        finishActivity();
                    } else {
                        final String finalAppId = localMiniAppInfo.appId;
                        final MiniAppInfo finalCacheAppInfo = localMiniAppInfo;
                        SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
                        // The cached app is already started; the update check runs with a
                        // CacheUpdateCallback holding the launched info, and the activity closes
                        // without waiting for its result.
                        sharkProxy.checkMiniAppUpdate(finalAppId, entryPath, false, new UpdateCheckCallback(this,new CacheUpdateCallback(this,finalCacheAppInfo)));
                        finishActivity();
                    }
                }
                // Returning here keeps the network path below from starting the app a second time.
                return;
            }
        }

        // Network path: reached when an update is forced, nothing is cached, the game is
        // unsupported or a package file is missing.
        final MiniAppCacheProxy finalMiniAppCacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
        showLoading();
        final MiniAppInfo finalLocalMiniAppInfo = localMiniAppInfo;
        QMLog.dFormat(TAG, "request latest AppInfo: {}", appId);
        LoadReportHelper.report(appId, "miniCheckUpdateBegin", "");
        {
            boolean entryPathNotEmpty = (launchParam != null && !TextUtils.isEmpty(launchParam.entryPath));
            String entryPath = launchParam == null ? "" : launchParam.entryPath;
            // Captured just before the request so LatestInfoCallback receives the moment it was
            // issued.
            long requestTime = System.currentTimeMillis();
            SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
            // The cached info, possibly null, goes to LatestInfoCallback with the cache proxy and
            // launch data; this method returns without starting anything, so any launch follows
            // from that callback chain.
            sharkProxy.checkMiniAppUpdate(appId, entryPath, false, new UpdateCheckCallback(this,
                    new LatestInfoCallback(this,appId, finalLocalMiniAppInfo, entryPathNotEmpty, finalMiniAppCacheProxy, launchParam, requestTime, customInfo)));
        }
    }

    /**
     * Callable from IO threads: the view change is posted to the UI thread, and nothing happens
     * once getActivity returns null after detaching.
     */
    public final void showLoading() {

        if (getActivity() != null) {
            getActivity().runOnUiThread(this::showLoadingView);
        }
    }


    // 从链接中解析 entryPath
    public final String parseEntryPath(String link, String oldEntryPath) {
        if (TextUtils.isEmpty(oldEntryPath)) {
            Uri uri = Uri.parse(link);
            String entryPathFromLink = uri.getQueryParameter("entryPath");
            if (TextUtils.isEmpty(entryPathFromLink)) {
                entryPathFromLink = uri.getQueryParameter("entrypath");
            }
            //entryPath示例：/pages/logs/logs.html?a=1&b=2
            if (!TextUtils.isEmpty(entryPathFromLink)) {
                final String SPLASH = "/";
                if (entryPathFromLink.startsWith(SPLASH)) {
                    entryPathFromLink = entryPathFromLink.substring(1);
                }
                final String QUESTION_MARK = "\\?";
                final String CARRY_QUESTION_MARK = "?";
                // split takes a regular expression, hence the escaped "\\?". Example: "p?a=1"
                // splits into "p" and "a=1" and is rebuilt as "p?a=1", while "p?" yields just "p"
                // because split drops trailing empty strings.
                String[] splits = entryPathFromLink.split(QUESTION_MARK);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < splits.length; i++) {
                    sb.append(splits[i]);
                    //如果有动态参数，则entryPathFromLink会被?分成两部分
                    //我们需要对?拼接到path和query之间
                    if (i == 0 && splits.length > 1) {
                        sb.append(CARRY_QUESTION_MARK);
                    }
                }
                entryPathFromLink = sb.toString();
            }
            InfoLogger.log("entryPathFromLink is ", entryPathFromLink, TAG);
            // May return null or empty when the link carries neither query parameter; callers
            // store it in launchParam.entryPath as is.
            return entryPathFromLink;
        }
        return oldEntryPath;
    }

    /**
     * 根据链接加载小程序
     *
     * @param schemeAddress 小程序链接
     */
    private void getAppInfoByLink(final String schemeAddress, final LaunchParam launchParam, final int scene) {
        QMLog.iFormat(TAG, "scanResult {} ", schemeAddress);

        // When IS_TCMPP is false, links starting with "http" are resolved on the server through
        // SharkProxy and UrlInfoCallback instead of being parsed locally.
        if (!BuildConfig.IS_TCMPP && (schemeAddress.startsWith("http") || schemeAddress.startsWith("https"))) {
            QMLog.iFormat(TAG, "scanResult httpUrl {} ", schemeAddress);
            SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
            UrlInfoCallback callback=new UrlInfoCallback(this, launchParam, "");
            sharkProxy.getMiniAppInfoByUrl(schemeAddress, callback);
        } else {
            // An empty link reports C_CLIENT_QRCODE_INVALIDATE to the receiver and shows an
            // invalid-code toast.
            if (TextUtils.isEmpty(schemeAddress)) {
                QMLog.eFormat(TAG, "scanApplet, qrcode content invalidate: {}", schemeAddress);
                finishWithError(MiniCode.C_CLIENT_QRCODE_INVALIDATE, "qrcode content invalidate");
                showErrorToast(StringUtil.getString(R.string.mini_app_invalidate_qrcode),
                        MiniCode.C_CLIENT_QRCODE_INVALIDATE);
                return;
            }

            // 支持 tmf / tcmpp（可带 appKey 后 10 位）及自定义 scheme，host 须为 applet
            try {
                Uri uri = Uri.parse(schemeAddress);
                String scheme = "tmf";
                if (BuildConfig.IS_TCMPP){
                    scheme = "tcmpp";
                }
                // Example: an app key of 12 characters gives its last 10 (indices 2 to 11) as
                // suffix, so the base scheme followed by those 10 characters is also accepted; a
                // key shorter than 10 adds no suffixed form.
                String appkey = SharkManager.getAppKey();
                String suffixchar = "";
                if (appkey != null && appkey.length() >= 10) {
                    suffixchar = appkey.substring(appkey.length() - 10);
                }
                // The scheme must equal the base scheme, its key-suffixed form or the
                // mini_sdk_intent_filter_scheme string, and the host must be exactly "applet";
                // anything else is rejected in the else branch.
                if ((scheme.equals(uri.getScheme()) || (scheme + suffixchar).equals(uri.getScheme()) || (getString(R.string.mini_sdk_intent_filter_scheme)).equals(uri.getScheme())) && "applet".equals(uri.getHost())) {

                    // Lower-case and camel-case keys are both accepted, with the lower-case key
                    // read first.
                    String appId = uri.getQueryParameter("appid");
                    if (TextUtils.isEmpty(appId)) {
                        appId = uri.getQueryParameter("appId");
                    }

                    String businessId = uri.getQueryParameter("businessid");
                    if (TextUtils.isEmpty(businessId)) {
                        businessId = uri.getQueryParameter("businessId");
                    }

                    String timestamp = uri.getQueryParameter("timestamp");
                    String typeStr = uri.getQueryParameter("type");
                    int type = 0;
                    if (!TextUtils.isEmpty(typeStr)) {
                        // A non-numeric type or systemcode throws NumberFormatException, which the
                        // catch below reports as C_CLIENT_QRCODE_ERROR.
                        type = Integer.parseInt(typeStr);
                    }
                    String systemCodeStr = uri.getQueryParameter("systemcode");
                    int systemcode = 0;
                    if (!TextUtils.isEmpty(systemCodeStr)) {
                        systemcode = Integer.parseInt(systemCodeStr);
                    }

                    // launchParam is changed in place: the link's entryPath fills it only when
                    // empty and "params" fills extendData only when empty, so values already set
                    // by the caller are kept.
                    if (launchParam != null) {
                    launchParam.entryPath = parseEntryPath(schemeAddress, launchParam.entryPath);

                    //QueryParameter中的Params可用于自定义参数
                    if (TextUtils.isEmpty(launchParam.extendData)) {
                        String params = uri.getQueryParameter("params");
                        if (!TextUtils.isEmpty(params)) {
                            launchParam.extendData = params;
                        }
                    }
                    }

                    if (TextUtils.isEmpty(appId)) {
                        finishWithError(MiniCode.C_CLIENT_APPID_EMPTY, "qrcode, appId isEmpty");
                        QMLog.eFormat(TAG, "qrcode, appId isEmpty");
                        showErrorToast(StringUtil.getString(R.string.mini_app_invalidate_qrcode), MiniCode.C_CLIENT_APPID_EMPTY);
                    } else if (type != 0) {
                        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(timestamp)) {
                            finishWithError(MiniCode.C_CLIENT_QRCODE_BUSINESSID_NULL, "businessId is null");
                            QMLog.eFormat(TAG, "businessId is null");
                            showErrorToast(StringUtil.getString(R.string.mini_app_invalidate_qrcode), MiniCode.C_CLIENT_QRCODE_BUSINESSID_NULL);
                        } else {

                            showLoading();


                            SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
                            final long requestTime = System.currentTimeMillis();
                            final Context context = this.getContext();
                            // AppInfoCallback wraps LaunchInfoCallback, which carries the launch
                            // param, request time and scene for the launch that follows the
                            // response.
                            sharkProxy.getMiniAppInfo(context, appId, type, businessId, timestamp, systemcode, new AppInfoCallback(this, new LaunchInfoCallback(this, launchParam, requestTime, scene)));

                        }
                    } else {
                        // Plain appId links reuse loadMiniApp with an empty customInfo, so
                        // running-instance and cache handling apply to them too.
                        loadMiniApp(appId, launchParam, "");
                    }
                } else {
                    QMLog.eFormat(TAG, "scanApplet, qrcode content invalidate: {}", schemeAddress);
                    finishWithError(MiniCode.C_CLIENT_QRCODE_INVALIDATE, "qrcode content invalidate");
                    showErrorToast(StringUtil.getString(R.string.mini_app_invalidate_qrcode), MiniCode.C_CLIENT_QRCODE_INVALIDATE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                QMLog.eFormat(TAG, "qrcode, error: {}", ex.getMessage());
                showErrorToast(StringUtil.getString(R.string.mini_app_qrcode_error),
                        MiniCode.C_CLIENT_QRCODE_ERROR);
                finishWithError(MiniCode.C_CLIENT_QRCODE_ERROR, "qrcode error: " + ex.getMessage());
            }
        }
    }

    /**
     * Reports non-zero codes to SharkProxy without app info, sends retCode and errMsg to the
     * receiver, then closes the activity; a zero code still reaches the receiver but is not
     * reported.
     */
    public final void finishWithError(int retCode, String errMsg) {
        if (retCode != 0) {
            SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
            if (sharkProxy != null) {
                sharkProxy.reportStartMiniError(null, retCode, errMsg);
            }
        }
        if (mResultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString("errMsg", errMsg);
            mResultReceiver.send(retCode, bundle);
        }
        finishActivity();
    }


    /**
     * Receives the info parsed from a server response together with its JSON and protobuf byte
     * forms; handleAppInfoByIdResult always passes null as configId.
     */
    public interface ResultCallback {

        void onResult(JSONObject jsonRspList, byte[] pbRspList, MiniAppInfo miniAppInfo, String configId, int retCode, String desc);
    }

    /**
     * 处理按 appId 拉取小程序信息的结果，并转交给回调
     */
    public static void handleAppInfoByIdResult(MiniAppInfoLoadingFragment fragment, boolean isSuccess, JSONObject result, ResultCallback callback) {
        QMLog.i(TAG, "getAppInfoById result: " + result);
        // retCode and errMsg fall back to 0 and "" when absent, as JSONObject.optInt and optString
        // define.
        int retCode = result.optInt("retCode");
        String errMsg = result.optString("errMsg");
        if (isSuccess) {
            // The result holds Java objects, not only JSON values: a MiniAppInfo and a byte array
            // are read back with opt and cast, so any other type under those keys throws
            // ClassCastException.
            MiniAppInfo miniAppInfo = (MiniAppInfo) result.opt("mini_app_info_data");
            callback.onResult(result.optJSONObject("mini_app_info_data_json"), (byte[]) result.opt("mini_app_info_data_pb"),
                    miniAppInfo, null, retCode, errMsg);
        } else {
            // On failure every payload argument is null and only retCode and errMsg carry
            // information.
            callback.onResult(null, null, null, null, retCode, errMsg);
        }
    }

    /**
     * 小程序已下架：清理本地数据，提示错误并回传结果
     */
    public static void onUnderCarriage(MiniAppInfoLoadingFragment fragment, MiniAppInfo miniAppInfo, int retCode, String errMsg) {
        QMLog.iFormat(TAG, "underCarriage: {}", miniAppInfo.toString());
        // Both the stored info and the downloaded package for this version are removed before the
        // error toast is shown.
        AppHolder.removeMiniApp(AppLoaderFactory.g().getContext(), miniAppInfo);
        AppHolder.removeMiniAppPackage(miniAppInfo.appId, miniAppInfo.verType, miniAppInfo.version,
                miniAppInfo.isEngineTypeMiniGame());
        fragment.showErrorToast(errMsg, retCode);
        // UnderCarriageTask runs 3000 ms later on the UI handler, while the result is sent and the
        // activity finish requested right away.
        ThreadManager.getUIHandler().postDelayed(new UnderCarriageTask(fragment, miniAppInfo), 3000L);
        String appId = miniAppInfo.appId;
        int verType = miniAppInfo.verType;
        if (retCode != 0) {
            // A minimal info with only appId and verType is reported here, whereas finishWithError
            // reports null.
            MiniAppInfo reportInfo = new MiniAppInfo();
            reportInfo.appId = appId;
            reportInfo.verType = verType;
            SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
            if (sharkProxy != null) {
                sharkProxy.reportStartMiniError(reportInfo, retCode, errMsg);
            }
        }
        if (fragment.mResultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString("errMsg", errMsg);
            // Besides errMsg, the receiver gets appId and appVerType so the caller can tell which
            // app was taken down.
            bundle.putString("appId", appId);
            bundle.putInt("appVerType", verType);
            fragment.mResultReceiver.send(retCode, bundle);
        }
        fragment.finishActivity();
    }

    /**
     * Copies the caller's launch fields onto miniAppInfo.launchParam, which must be non-null, then
     * starts the app; a null info counts as failure and is reported with the given code and
     * message.
     */
    public final void onAppInfoLoaded(int retCode, String errMsg, MiniAppInfo miniAppInfo, LaunchParam launchParam, String customInfo, boolean isRunning) {
        if (miniAppInfo != null) {
            if (launchParam != null) {
                miniAppInfo.launchParam.miniAppId = miniAppInfo.appId;
                miniAppInfo.launchParam.entryPath = launchParam.entryPath;
                // extendData is stored on the info itself, not on its launchParam.
                miniAppInfo.extendData = launchParam.extendData;
                miniAppInfo.launchParam.fromMiniAppInfo = launchParam.fromMiniAppInfo;
                //把场景值塞到启动参数中
                miniAppInfo.launchParam.scene = launchParam.scene;
                miniAppInfo.launchParam.extraKey = launchParam.extraKey;
                miniAppInfo.launchParam.isCloseGameBox = launchParam.isCloseGameBox;
                miniAppInfo.launchParam.navigateExtData = launchParam.navigateExtData;
                miniAppInfo.launchParam.fromMiniAppId = launchParam.fromMiniAppId;


                miniAppInfo.launchParam.fakeUrl = launchParam.fakeUrl;
                //小程序的shareTicket
                miniAppInfo.launchParam.shareTicket = launchParam.shareTicket;
                //是否从后台回到前台
                miniAppInfo.launchParam.fromBackToMiniApp = launchParam.fromBackToMiniApp;
                miniAppInfo.launchParam.timestamp = launchParam.timestamp;
                miniAppInfo.launchParam.isSingleTask = launchParam.isSingleTask;
                miniAppInfo.launchParam.forceReload = launchParam.forceReload;
                miniAppInfo.launchParam.stackPageMode = launchParam.stackPageMode;
                miniAppInfo.launchParam.triggerTime = launchParam.triggerTime;
                miniAppInfo.launchParam.requestTime = launchParam.requestTime;
                // A running instance keeps its own sessionId; only fresh launches take the
                // caller's.
                if (!isRunning) {
                    miniAppInfo.launchParam.sessionId = launchParam.sessionId;
                }

            }

            // A null customInfo leaves any value already on the info, while the "" passed for link
            // launches replaces it.
            if (customInfo != null) {
                miniAppInfo.customInfo = customInfo;
            }

            startMiniApp(miniAppInfo);
        } else {
            QMLog.e(TAG, "getAppInfoById failed. retCode=" + retCode + " errMsg=" + errMsg);
            showErrorToast(errMsg, retCode);
            finishWithError(retCode, errMsg);
        }
    }


    /**
     * Static counterpart of onAppInfoLoaded for link and non-online launches: it copies fewer
     * fields, always syncs verType from the info itself, and derives forceReload from scene.
     */
    public static void handleLinkAppInfo(MiniAppInfoLoadingFragment fragment, int retCode, String errMsg, MiniAppInfo miniAppInfo, int scene, LaunchParam lauchParam, boolean isRunning) {
        if (miniAppInfo != null) {
            miniAppInfo.launchParam.miniAppId = miniAppInfo.appId;
            miniAppInfo.launchParam.verType = miniAppInfo.verType;
            if (lauchParam != null) {
                miniAppInfo.launchParam.entryPath = lauchParam.entryPath;
                miniAppInfo.extendData = lauchParam.extendData;
                //把场景值塞到启动参数中
                miniAppInfo.launchParam.scene = lauchParam.scene;
                miniAppInfo.launchParam.isSingleTask = lauchParam.isSingleTask;
                miniAppInfo.launchParam.stackPageMode = lauchParam.stackPageMode;
                miniAppInfo.launchParam.triggerTime = lauchParam.triggerTime;
                miniAppInfo.launchParam.requestTime = lauchParam.requestTime;
                if (!isRunning) {
                    miniAppInfo.launchParam.sessionId = lauchParam.sessionId;
                }

            }
            // forceReload becomes 3 when scene equals 1011 and 0 otherwise, replacing any earlier
            // value; the scene argument is compared, not lauchParam.scene.
            miniAppInfo.launchParam.forceReload =
                    (scene == 1011 ? 3 : 0);

            fragment.startMiniApp(miniAppInfo);
        } else {
            QMLog.e(TAG, "getAppInfoByLink failed. retCode=" + retCode + " errMsg=" + errMsg);
            fragment.showErrorToast(errMsg, retCode);
            fragment.finishWithError(retCode, errMsg);
        }
    }


    /**
     * Games need the engine library checked by DepsCheck and the "MiniGame" option, which defaults
     * to true; either failure ends with its own code and message string. Any Throwable during the
     * start is caught and reported as C_CLIENT_START_MINI_APP_THROWABLE.
     */
    public final void startMiniApp(MiniAppInfo miniAppInfo) {
        try {
            if (miniAppInfo.isEngineTypeMiniGame()) {
                if (!DepsCheck.supportMiniGame()) {
                    QMLog.e(TAG, "Mini games are not supported, please integrate the mini_extra_mbengine library");
                    String tips = getString(R.string.mini_sdk_need_mbengine_extra);
                    finishWithError(MiniCode.C_CLIENT_MINI_GAME_MBENGINE_LOAD_FAIL, tips);
                    return;
                } else {
                    boolean isAllow = ProxyManager.get(IResourceConfProxy.class).getBooleanOption("MiniGame", true);
                    if (!isAllow) {
                        QMLog.e(TAG, "Mini games are not allowed to be opened, please contact service advisor");
                        String tips = getString(R.string.mini_sdk_mini_game_disabled);
                        finishWithError(MiniCode.C_CLIENT_MINI_GAME_DISABLED, tips);
                        return;
                    }
                }
            }

            // The cache timestamp for this appId and verType is updated before the launch, when a
            // cache proxy is registered.
            MiniAppCacheProxy miniAppCacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
            if (miniAppCacheProxy != null) {
                miniAppCacheProxy.updateTimeStamp(miniAppInfo.appId, miniAppInfo.verType);
            }
            if (miniAppInfo.isEngineTypeMiniApp()) {
                // Only mini apps have their launch param standardized; games are passed on
                // unchanged.
                miniAppInfo.launchParam.standardize();
            }

            Bundle opts = new Bundle();
            opts.putBoolean("isReported", true);
            // The receiver read in onResume is handed to AppHolder together with opts, whose
            // "isReported" flag is set to true.
            AppHolder.startMiniApp(getActivity(), miniAppInfo, opts, mResultReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
            QMLog.eFormat(TAG, "doStartMiniApp exception: {}", e.getMessage());
            finishWithError(MiniCode.C_CLIENT_START_MINI_APP_THROWABLE, e.toString());
        }
    }

    /**
     * Only shows the toast through ToastUtil; it neither reports nor finishes, so callers pair it
     * with finishWithError.
     */
    public final void showErrorToast(String errmsg, final int code) {
        QMLog.iFormat(TAG, "showErrorToast");
        ToastUtil.show(code, errmsg);
    }

    /**
     * Returns quietly once detached; the isFinishing check avoids posting a second finish while
     * the activity is already closing, and finish runs on the UI thread because callers include IO
     * tasks.
     */
    public final void finishActivity() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!activity.isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Runs on the UI thread through showLoading; shows the built-in layout when it was looked up
     * and calls the custom loader's show when its view exists.
     */
    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if (mCustomLoadingUI != null) {
            mCustomMiniLoading.show(mLoadingView);
        }
    }

}
