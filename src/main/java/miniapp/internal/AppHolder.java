package miniapp.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.tencent.tmf.base.api.license.TMFLicense;
import com.tencent.tmf.mini.api.bean.MiniInitConfig;
import com.tencent.tmf.mini.api.callback.IpcCallback;
import com.tencent.tmf.profile.api.IProfile;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.MiniSDKImpl;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.LaunchParam;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.ui.MiniActivity;
import com.tencent.tmfmini.sdk.ui.MiniAppInfoLoadingFragment;
import com.tencent.tmfmini.sdk.utils.ProcessUtil;

import java.io.File;

/**
 * The SDK's state in the host process: the Application and config given to init, and the entry
 * points that launch, stop and clean mini programs.
 */
public class AppHolder {

    private static final String TAG = "AppHolder";

    /** Commands the launch service sends to a mini program's process. */
    public static final int CMD_STOP_MINI_APP = 2;
    public static final int CMD_RELEASE_ALL = 3;

    public static Application application;
    /** The config given to init. */
    public static MiniInitConfig initConfig;
    /** The config in force: the one given to init, taken over by checkState. */
    public static MiniInitConfig config;
    public static final MiniSDKImpl miniSdk = new MiniSDKImpl();

    /**
     * Makes sure the SDK was initialised and takes over its config; with startShark the gateway
     * connection is started too (requests that go to the server).
     */
    public static void checkState(boolean startShark) {
        if (application == null || initConfig == null) {
            throw new IllegalStateException("TmfMiniSDK.init has not been called");
        }
        config = initConfig;
        if (startShark) {
            SharkManager.getShark();
        }
    }

    /**
     * The mini program service's state is the platform's licence answer: without a licence in
     * force the service counts as expired.
     */
    public static boolean isServiceExpired() {
        return !TMFLicense.isLicensed();
    }

    /**
     * Mini program processes are the host's processes named "<package>:mini...".
     */
    public static boolean isMiniProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = ProcessUtil.getCurrentProcessName(context);
        return name != null && name.startsWith(context.getPackageName() + ":mini");
    }

    public static boolean isX5Enabled() {
        return X5CoreState.isX5;
    }

    public static Context getContext() {
        return application != null ? application : AppLoaderFactory.g().getContext();
    }

    /**
     * The user id goes to the profile once it exists; before that it is kept in the prefs that
     * SharkManager copies into the new profile.
     */
    public static void setUserId(String userId) {
        checkState(false);
        ProfileHolder ph = SharkManager.getProfileHolder();
        synchronized (ph) {
            IProfile profile = ph.profile;
            if (profile != null) {
                profile.setUserId(userId);
            } else {
                ph.prefs.edit().putString("user_id", userId == null ? "" : userId).apply();
            }
        }
    }

    /**
     * Opens the loading page for appId; it finds the app's info (cache or gateway) and starts it.
     */
    public static void launchApp(Activity activity, String appId, String customInfo, int scene, String entryPath,
            Bundle extras, LaunchParam launchParam, ResultReceiver resultReceiver) {
        checkState(false);
        if (launchParam == null) {
            launchParam = new LaunchParam();
        }
        launchParam.miniAppId = appId;
        launchParam.scene = scene;
        launchParam.entryPath = entryPath;
        Bundle args = new Bundle();
        if (extras != null) {
            args.putAll(extras);
        }
        args.putString("key_appid", appId);
        args.putString("mini_customInfo", customInfo);
        showLoadingPage(activity, args, launchParam, resultReceiver);
    }

    /**
     * Opens the loading page for a link ("tcmpp://applet?appid=..."); the page reads the app from
     * it.
     */
    public static void launchAppByLink(Activity activity, String link, int verType, int scene, String customInfo,
            LaunchParam launchParam, ResultReceiver resultReceiver) {
        checkState(false);
        if (launchParam == null) {
            launchParam = new LaunchParam();
        }
        launchParam.verType = verType;
        launchParam.scene = scene;
        Bundle args = new Bundle();
        args.putString("mini_link", link);
        args.putString("mini_customInfo", customInfo);
        showLoadingPage(activity, args, launchParam, resultReceiver);
    }

    private static void showLoadingPage(Activity activity, Bundle args, LaunchParam launchParam, ResultReceiver resultReceiver) {
        launchParam.triggerTime = System.currentTimeMillis();
        args.putParcelable("mini_launch_param", launchParam);
        args.putParcelable("mini_receiver", resultReceiver);
        Context from = activity != null ? activity : getContext();
        Intent intent = new Intent(from, MiniActivity.class);
        intent.putExtras(args);
        intent.putExtra(MiniActivity.KEY_FRAGMENT_CLASS, MiniAppInfoLoadingFragment.class.getName());
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void startMiniApp(Activity activity, MiniAppInfo miniAppInfo, Bundle bundle, ResultReceiver resultReceiver) {
        AppLoaderFactory.g().getMiniServer().startMiniApp(activity, miniAppInfo, bundle, resultReceiver);
    }

    public static void stopMiniApp(Context context, String appId) {
        checkState(false);
        MiniAppInfo info = new MiniAppInfo();
        info.appId = appId;
        Bundle params = new Bundle();
        params.putString("appid", appId);
        AppLoaderFactory.g().getMiniServer().sendCmdToMiniProcess(CMD_STOP_MINI_APP, params, info, null);
    }

    public static void releaseAll(Context context) {
        checkState(false);
        AppLoaderFactory.g().getMiniServer().sendCmdToMiniProcess(CMD_RELEASE_ALL, new Bundle(), null, null);
    }

    /**
     * Removes one version of an app: its files and, when it was the last, its registrations and
     * records (MiniServer.deleteMiniApp).
     */
    public static void deleteMiniApp(String appId, int verType, String version, boolean isGame) {
        checkState(false);
        AppLoaderFactory.g().getMiniServer().deleteMiniApp(appId, verType, version, isGame);
    }

    /**
     * Forgets an app that the gateway took off the shelf: its cached record and its data.
     */
    public static void removeMiniApp(Context context, MiniAppInfo miniAppInfo) {
        MiniAppCacheProxy cacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
        if (cacheProxy != null) {
            if (miniAppInfo.verType == 0) {
                cacheProxy.deleteAppInfo(miniAppInfo.appId);
            } else {
                cacheProxy.deleteFromDev(miniAppInfo.appId, miniAppInfo.verType);
            }
        }
        clearAppCache(context, miniAppInfo.appId);
    }

    /**
     * Deletes the app's package files of that version.
     */
    public static void removeMiniAppPackage(String appId, int verType, String version, boolean isGame) {
        MiniAppInfo info = new MiniAppInfo();
        info.appId = appId;
        info.verType = verType;
        info.version = version;
        if (isGame) {
            info.engineType = 1;
        }
        FileUtils.deleteDirectory(MiniAppPathUtil.getAppVersionDir(info));
    }

    /**
     * Drops the mini cache of all apps, in its old place (external storage) and its new one.
     */
    public static void clearAllCache(Context context) {
        FileUtils.deleteDirectory(AppLoaderFactory.g().getExternalMiniCache(true).getAbsolutePath());
        FileUtils.deleteDirectory(AppLoaderFactory.g().getMiniCache(true).getAbsolutePath());
    }

    /**
     * Drops one app's files left in the old place of the mini cache (external storage); the new
     * place is MiniSDKConst.deleteMiniCache's.
     */
    public static void clearAppCache(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        FileUtils.deleteDirectory(new File(AppLoaderFactory.g().getExternalMiniCache(true), appId).getAbsolutePath());
    }

    /**
     * Sends cmdName to the process running miniAppId; the answer comes through ipcCallback.
     */
    public static void callMiniProcess(String miniAppId, int apiVer, String cmdName, Bundle params, IpcCallback ipcCallback) {
        checkState(false);
        MiniAppInfo info = new MiniAppInfo();
        info.appId = miniAppId;
        info.verType = apiVer;
        boolean sent = AppLoaderFactory.g().getMiniServer().sendCmdToMiniProcess(cmdName, params, info, ipcCallback);
        if (!sent && ipcCallback != null) {
            QMLog.w(TAG, "callMiniProcess " + cmdName + ": " + miniAppId + " is not running");
            ipcCallback.result(false, null);
        }
    }
}
