/*
 * Static entry points that a host app calls to launch, stop, search, preload and manage mini
 * programs, and to reach plugins in other processes. Many methods first call AppHolder.checkState.
 * Where a method also checks for service expiry, it answers through its callback or a null return
 * and does not reach the loader. The remaining work goes to objects reached through
 * AppLoaderFactory.g() (mini server, proxy manager, mini app environment), to SharkManager, or to
 * AppHolder. The static fields AppHolder.application and AppHolder.initConfig are set by init and
 * read later by agreePrivacyAuth and copyLocalMiniApp.
 */
package com.tencent.tmfmini.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.MiniAppCategory;
import com.tencent.tmf.mini.api.bean.MiniAuthState;
import com.tencent.tmf.mini.api.bean.MiniEngineType;
import com.tencent.tmf.mini.api.bean.MiniInitConfig;
import com.tencent.tmf.mini.api.bean.MiniStartLinkOptions;
import com.tencent.tmf.mini.api.bean.MiniStartOptions;
import com.tencent.tmf.mini.api.bean.PreDownloadInfo;
import com.tencent.tmf.mini.api.bean.SearchOptions;
import com.tencent.tmf.mini.api.callback.IDownloadCallback;
import com.tencent.tmf.mini.api.callback.IRecentMiniCallback;
import com.tencent.tmf.mini.api.callback.IpcCallback;
import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmf.profile.api.IProfile;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppPresetProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.SharkProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.LaunchParam;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener;

import miniapp.internal.AppHolder;
import miniapp.internal.DeviceUtil;
import miniapp.internal.IpcCallbackWrapper;
import miniapp.internal.ProfileHolder;
import miniapp.internal.SharkManager;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTmfMiniSDK {
    /**
     * Uses the fixed scene 1001 and verType 0; the five-argument overload does the rest of the
     * work.
     */
    public static void startMiniApp(Activity context, String appId, MiniStartOptions options) {
        startMiniApp(context, appId, 1001, 0, options);
    }

    public static void startMiniApp(Activity context, String appId, int scene, int verType, MiniStartOptions options) {
        // A null options object is replaced with a default MiniStartOptions, so the fields read
        // below never throw.
        if (options == null) {
            options = new MiniStartOptions();
        }
        LaunchParam launchParam = new LaunchParam();
        launchParam.verType = verType;
        launchParam.scene = scene;
        // Copies the launch flags from the options into a fresh LaunchParam, which
        // AppHolder.launchApp receives along with the scene and entry path.
        launchParam.extendData = options.params;
        launchParam.isForceUpdate = options.isForceUpdate;
        launchParam.isSingleTask = options.isSingleTask;
        launchParam.stackPageMode = options.stackPageMode;

        // Strip a leading slash and keep only the first '?' as the query separator
        if (!TextUtils.isEmpty(options.entryPath)) {
            if (options.entryPath.startsWith("/")) {
                // This writes back into the caller's options object, so the leading slash is also
                // gone from options.entryPath after the call returns.
                options.entryPath = options.entryPath.substring(1);
            }
            // Example: "/pages/index?a=1?b=2" becomes "pages/index?a=1?b=2", splits into
            // ["pages/index","a=1","b=2"] and is rebuilt as "pages/index?a=1b=2". Java's split
            // drops trailing empty parts, so "home?" becomes "home".
            String[] array = options.entryPath.split("\\?");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
                if (i == 0 && array.length > 1) {
                    sb.append("?");
                }
            }
            launchParam.entryPath = sb.toString();
        }
        // An empty or null entryPath skips the block above, so launchParam.entryPath keeps
        // whatever value LaunchParam starts with.
        AppHolder.launchApp(context, appId, "", scene, launchParam.entryPath, null, launchParam, options.resultReceiver);
    }

    public static void startMiniAppByLink(Activity context, String appId, MiniStartLinkOptions options) {
        if (options == null) {
            options = new MiniStartLinkOptions();
        }
        // Unlike startMiniApp, scene and verType are not set on the LaunchParam; the fixed values
        // 0 and 1011 go straight to AppHolder.launchAppByLink instead.
        LaunchParam launchParam = new LaunchParam();
        launchParam.extendData = options.params;
        launchParam.isForceUpdate = options.isForceUpdate;
        launchParam.isSingleTask = options.isSingleTask;
        launchParam.stackPageMode = options.stackPageMode;

        // Strip a leading slash and keep only the first '?' as the query separator
        if (!TextUtils.isEmpty(options.entryPath)) {
            if (options.entryPath.startsWith("/")) {
                options.entryPath = options.entryPath.substring(1);
            }
            String[] array = options.entryPath.split("\\?");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
                if (i == 0 && array.length > 1) {
                    sb.append("?");
                }
            }
            launchParam.entryPath = sb.toString();
        }
        AppHolder.launchAppByLink(context, appId, 0, 1011, "", launchParam, options.resultReceiver);
    }

    public static void searchMiniApp(SearchOptions searchOptions, MiniCallback<List<MiniApp>> callback) {
        // The state check runs before the expiry test, so it applies even when the service has
        // expired.
        AppHolder.checkState(true);

        if (AppHolder.isServiceExpired()) {
            if (callback != null) {
                // The expired path reports code -11008 with a null result, so the mini server is
                // never asked.
                callback.value(-11008, "The mini program service has expired and is temporarily unavailable", null);
            }
        } else {
            if (searchOptions == null) {
                // A null SearchOptions is replaced by one built with an empty string.
                searchOptions = new SearchOptions("");
            }
            AppLoaderFactory.g().getMiniServer().searchMiniApp(searchOptions, callback);
        }
    }

    public static void getAllCategories(boolean needNet, MiniCallback<List<MiniAppCategory>> callback) {
        // Delegates with a null engine type; SharkProxy decides how a null type is handled.
        getAllCategories(needNet, null, callback);
    }

    public static void getAllCategories(boolean needNet, MiniEngineType miniEngineType, MiniCallback<List<MiniAppCategory>> callback) {
        AppHolder.checkState(true);

        if (AppHolder.isServiceExpired()) {
            if (callback != null) {
                callback.value(-11008, "The mini program service has expired and is temporarily unavailable", null);
            }
        } else {
            // The SharkProxy is fetched from the proxy manager and used without a null check.
            SharkProxy sharkProxy = AppLoaderFactory.g().getProxyManager().get(SharkProxy.class);
            sharkProxy.getAllCategories(needNet, miniEngineType, callback);
        }
    }

    public static void stopMiniApp(Context context, String appId) {
        AppHolder.stopMiniApp(context, appId);
    }

    public static void stopAllMiniApp(Context context) {
        AppHolder.releaseAll(context);
    }

    public static boolean isMiniProcess(Context context) {
        return AppHolder.isMiniProcess(context);
    }

    @Deprecated
    public static void init(Application application, MiniInitConfig miniInitConfig) {
        // Both statics are stored before the privacy check, so agreePrivacyAuth can use them later
        // even when init skips SharkManager.init.
        AppHolder.application = application;
        AppHolder.initConfig = miniInitConfig;
        // Init runs when privacy is already agreed or the config does not ask for privacy auth.
        // Otherwise it is skipped here and left to agreePrivacyAuth.
        if (DeviceUtil.isPrivacyAgreed(application) || !miniInitConfig.isPrivacyAuth()) {
            SharkManager.init(application, miniInitConfig);
            if (BuildConfig.DEBUG || miniInitConfig.isDebug()) {
                QMLog.i("TMF_MINI", "old init finish");
            }
            AppHolder.checkState(false);
        }
    }

    @Deprecated
    public static void agreePrivacyAuth() {
        // Does nothing unless DeviceUtil reports agreement. It depends on init having already
        // stored AppHolder.application and AppHolder.initConfig.
        if (DeviceUtil.isPrivacyAgreed(AppHolder.application)) {
            SharkManager.init(AppHolder.application, AppHolder.initConfig);
            AppHolder.checkState(false);
        }
    }

    public static void deleteMiniApp(String appId) {
        AppHolder.checkState(false);

        // Deletion is requested twice, once with the flag false and once with true, with a state
        // check between the calls.
        AppLoaderFactory.g().getMiniServer().deleteMiniApp(appId, false);
        AppHolder.checkState(false);
        AppLoaderFactory.g().getMiniServer().deleteMiniApp(appId, true);
    }

    public static void clearMiniAppCache() {
        AppHolder.checkState(false);

        AppLoaderFactory.g().getMiniServer().deleteAllMiniApp();
    }

    public static void deleteMiniApp(String appId, int verType, String version) {
        // Same two-pass pattern for one specific verType and version, done through AppHolder and
        // without a state check here.
        AppHolder.deleteMiniApp(appId, verType, version, false);
        AppHolder.deleteMiniApp(appId, verType, version, true);
    }

    public static void setUserId(String userId) {
        AppHolder.setUserId(userId);
    }

    public static void preDownloadPkg(PreDownloadInfo info, IDownloadCallback callback) {
        AppHolder.checkState(true);

        // When the service has expired the download is skipped and the callback is never invoked,
        // unlike searchMiniApp, which reports an error.
        if (!AppHolder.isServiceExpired()) {
            AppHolder.miniSdk.preDownloadPkg(info, callback);
        }
    }

    public static void preDownloadPkg(List<PreDownloadInfo> infos, IDownloadCallback callback) {
        AppHolder.checkState(true);

        if (!AppHolder.isServiceExpired()) {
            // Each entry is submitted separately with the same callback. A null list throws here
            // once the expiry test passes.
            for (PreDownloadInfo info : infos) {
                AppHolder.miniSdk.preDownloadPkg(info, callback);
            }
        }
    }

    public static void logout(Context context) {
        AppHolder.checkState(false);

        // Logs out on the mini server first, then releases all running mini apps through
        // AppHolder.
        AppLoaderFactory.g().getMiniServer().logout();
        AppHolder.releaseAll(context);
    }

    public static void preloadMiniApp(Context context, Bundle bundle) {
        if (bundle == null) {
            // A null bundle is replaced with an empty one so preloadMiniApp always gets a Bundle.
            bundle = new Bundle();
        }
        QMLog.i("MiniSDK", "preloadMiniApp");
        AppHolder.checkState(true);
        if (!AppHolder.isServiceExpired()) {
            AppHolder.miniSdk.preloadMiniApp(context, bundle);
        }
    }

    public static void setLocation(String country, String province, String city) {
        AppHolder.checkState(false);

        // Returns silently when the service has expired or the caller is not the main process; the
        // message is logged only in debug builds.
        if (AppHolder.isServiceExpired() || !AppLoaderFactory.g().isMainProcess()) {
            if (BuildConfig.DEBUG) {
                QMLog.e("MiniSDK", "please call in main process");
            }
            return;
        }
        ProfileHolder ph = SharkManager.getProfileHolder();
        // Locking on the ProfileHolder keeps the profile-or-prefs choice and the write together
        // for any other code that locks the same holder.
        synchronized (ph) {
            IProfile profile = ph.profile;
            if (profile != null) {
                profile.setLocation(country, province, city);
            } else {
                // With no profile yet, the location is saved to preferences under "country",
                // "province" and "city", with null values stored as "".
                ph.prefs.edit()
                        .putString("country", country == null ? "" : country)
                        .putString("province", province == null ? "" : province)
                        .putString("city", city == null ? "" : city)
                        .apply();
            }
        }
    }

    public static void addActivityResultListener(IActivityResultListener listener) {
        AppHolder.checkState(false);
        AppLoaderFactory.g().addActivityResultListener(listener);
    }

    public static void removeActivityResultListener(IActivityResultListener listener) {
        AppHolder.checkState(false);
        AppLoaderFactory.g().removeActivityResultListener(listener);
    }

    public static void callMainProcessPlugin(String cmdName, Bundle params, IpcCallback ipcCallback) {
        AppHolder.checkState(false);

        if (AppHolder.isServiceExpired()) {
            if (ipcCallback != null) {
                // An expired service reports failure with result(false, null) and sends no
                // command.
                ipcCallback.result(false, null);
            }
            return;
        }
        // The command is sent only when the current process is a mini process; in any other
        // process the callback gets result(false, null).
        if (AppHolder.isMiniProcess(AppHolder.application)) {
            // The caller's callback is wrapped in IpcCallbackWrapper before being handed to the
            // app brand proxy's sendCmd, even when it is null.
            AppLoaderFactory.g().getAppBrandProxy().sendCmd(cmdName, params, new IpcCallbackWrapper(ipcCallback));
        } else if (ipcCallback != null) {
            ipcCallback.result(false, null);
        }
    }

    public static void callMiniProcessPlugin(String miniAppId, int apiVer, String cmdName, Bundle params, IpcCallback ipcCallback) {
        AppHolder.callMiniProcess(miniAppId, apiVer, cmdName, params, ipcCallback);
    }

    public static void callMiniProcessPlugin(String miniAppId, String cmdName, Bundle params, IpcCallback ipcCallback) {
        // Same as the five-argument overload with apiVer 0.
        AppHolder.callMiniProcess(miniAppId, 0, cmdName, params, ipcCallback);
    }

    public static void startMiniAppByScan(Activity context) {
        AppHolder.checkState(false);

        AppLoaderFactory.g().getMiniServer().startMiniAppByScan(context);
    }

    public static void scan(Activity context) {
        AppHolder.checkState(false);

        AppLoaderFactory.g().getMiniServer().scan(context);
    }

    public static JSONObject getScanResult(int requestCode, Intent data) {
        AppHolder.checkState(false);

        return AppLoaderFactory.g().getMiniServer().getScanResult(requestCode, data);
    }

    public static void setAuthState(String miniAppId, int apiVersionCode, String authScope, boolean authState) {
        AppHolder.checkState(false);

        AppLoaderFactory.g().getMiniAppEnv().setAuthState(miniAppId, apiVersionCode, authScope, authState);
    }

    public static List<MiniAuthState> getAuthStateList(String miniAppId, int apiVersionCode) {
        AppHolder.checkState(false);

        if (AppHolder.isServiceExpired()) {
            // Returns null rather than an empty list when the service has expired, so callers must
            // check for null.
            return null;
        }

        return AppLoaderFactory.g().getMiniAppEnv().getAuthStateList(miniAppId, apiVersionCode);
    }

    public static void getRecentList(IRecentMiniCallback callback) {
        AppHolder.checkState(false);

        if (AppHolder.isServiceExpired()) {
            if (callback != null) {
                // An expired service delivers null to the callback instead of a list.
                callback.get(null);
            }
            return;
        }

        AppLoaderFactory.g().getMiniServer().getRecentList(callback);
    }

    public static MiniApp getCurrentForegroundAppletId() {
        AppHolder.checkState(false);

        if (AppHolder.isServiceExpired()) {
            return null;
        }

        // The base info from the mini server is cast to MiniAppInfo and wrapped in a MiniApp. Null
        // is returned when nothing is reported or the service has expired.
        MiniAppBaseInfo miniAppInfo = AppLoaderFactory.g().getMiniServer().getCurrentForegroundAppletId();
        if (miniAppInfo != null) {
            return new MiniApp((MiniAppInfo) miniAppInfo);
        }
        return null;
    }

    public static void initX5Core(Context context) {
        AppHolder.checkState(false);

        AppLoaderFactory.g().getMiniServer().downloadX5Core(context);
    }

    public static boolean x5CoreReady(Context context) {
        AppHolder.checkState(false);

        return AppLoaderFactory.g().getMiniServer().x5CoreReady(context);
    }

    public static String copyAssetMiniApp(Context context, String assetPath) {
        String miniAppId = "";
        // The process check comes before checkState, so outside the main process this returns ""
        // with no state check at all.
        if (!AppLoaderFactory.g().isMainProcess()) {
            return miniAppId;
        }
        AppHolder.checkState(false);

        MiniAppPresetProxy miniAppPresetProxy = null;
        try {
            miniAppPresetProxy = AppLoaderFactory.g().getProxyManager().get(MiniAppPresetProxy.class);
            if (miniAppPresetProxy != null) {
                return miniAppPresetProxy.releaseOfflineMiniAppFromAssets(context, assetPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return miniAppId;
    }

    public static String copyLocalMiniApp(File localPackage) {
        String ret = "";
        // Returns "" outside the main process or when no preset proxy is registered. Exceptions
        // are not caught here, and localPackage must be non-null in the main process.
        if (AppLoaderFactory.g().isMainProcess()) {
            AppHolder.checkState(false);

            MiniAppPresetProxy miniAppPresetProxy = AppLoaderFactory.g().getProxyManager().get(MiniAppPresetProxy.class);
            if (miniAppPresetProxy != null) {
                // Reads the application stored by init, so init must have run first.
                ret = miniAppPresetProxy.releaseOfflineMiniAppFromFile(AppHolder.application, localPackage.getAbsolutePath());
            }
        }
        return ret;
    }

    public static JSONObject getDebugInfo() {
        AppHolder.checkState(false);

        JSONObject json = new JSONObject();
        try {
            json.put("MiniBaseLibVersion", AppLoaderFactory.g().getMiniServer().getBaseLibVersion());
            json.put("MODEL", Build.MODEL);
            json.put("MANUFACTURER", Build.MANUFACTURER);
            json.put("BOARD", Build.BOARD);

            // SharkManager.ensureInit is called before each read of configInfo. When configInfo is
            // null, TcpHost, HttpUrl and ProductId fall back to "".
            SharkManager.ensureInit();
            String tcpHost;
            if (SharkManager.configInfo == null) {
                tcpHost = "";
            } else {
                SharkManager.ensureInit();
                tcpHost = SharkManager.configInfo.tcpHost;
            }
            json.put("TcpHost", tcpHost);
            SharkManager.ensureInit();
            String httpUrl;
            if (SharkManager.configInfo == null) {
                httpUrl = "";
            } else {
                SharkManager.ensureInit();
                httpUrl = SharkManager.configInfo.httpUrl;
            }
            json.put("HttpUrl", httpUrl);
            json.put("SdkVersion", AppLoaderFactory.g().getMiniServer().getSdkVersion());
            // The GUID is "" when SharkManager has no shark instance.
            json.put("GUID", SharkManager.getShark() == null ? "" : SharkManager.getShark().getGuid());
            SharkManager.ensureInit();
            Object productId = "";
            if (SharkManager.configInfo != null) {
                SharkManager.ensureInit();
                productId = SharkManager.configInfo.productId;
            }
            json.put("ProductId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
