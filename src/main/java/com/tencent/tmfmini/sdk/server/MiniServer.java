/*
 * Hosts the mini-program server side for the host app: it builds the launch service, registers its
 * binder, and exposes the launch, preload, IPC, login, storage-path and cleanup operations that
 * callers reach through the IMiniServer interface. init must run first, since it stores the
 * context that login and cleanup use and loads process configs into the LaunchManagerService lists
 * that launching and preloading read. Most operations delegate to the shared LaunchManagerService,
 * which holds the app and game launch strategies, or to proxies looked up through ProxyManager.
 * Storage methods pick an account-scoped storage context via getAccountDirName, and the delete
 * methods clear files, registries, cache databases and preferences in sequence.
 */
package com.tencent.tmfmini.sdk.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.PreDownloadInfo;
import com.tencent.tmf.mini.api.bean.SearchOptions;
import com.tencent.tmf.mini.api.callback.IDownloadCallback;
import com.tencent.tmf.mini.api.callback.IRecentMiniCallback;
import com.tencent.tmf.mini.api.callback.IpcCallback;
import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.Configuration;
import com.tencent.tmfmini.sdk.launcher.MiniProcessorConfig;
import com.tencent.tmfmini.sdk.launcher.core.model.ApkgManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AdProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.QrCodeProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.SharkProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.ThreadProxy;
import com.tencent.tmfmini.sdk.launcher.ipc.IMiniServiceManager;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.BaseLibInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniServiceFetcher;
import com.tencent.tmfmini.sdk.launcher.shell.IMiniServer;
import com.tencent.tmfmini.sdk.launcher.utils.MD5Utils;
import com.tencent.tmfmini.sdk.launcher.utils.SharedPreferencesUtil;
import com.tencent.tmfmini.sdk.server.launch.LaunchStrategy;
import com.tencent.tmfmini.sdk.tmf.tbs.proxy.IDocProxy;
import com.tencent.tmfmini.sdk.tmf.tbs.proxy.IX5Proxy;
import com.tencent.tmfmini.sdk.utils.DebugUtil;
import com.tencent.tmfmini.sdk.utils.MiniSDKConst;
import com.tencent.tmfmini.sdk.utils.ProcessUtil;
import com.tencent.tmfmini.sdk.utils.QUAUtil;

import miniapp.internal.DocProxyCallback;
import miniapp.internal.X5CoreState;
import miniapp.internal.SharkManager;
import miniapp.internal.DomainRegistry;
import miniapp.internal.AppHolder;
import miniapp.internal.InitTask;
import miniapp.internal.ServiceManagerFactory;
import miniapp.internal.X5Manager;
import miniapp.internal.ApiRegistry;
import miniapp.internal.BaseLibManager;
import miniapp.internal.PreDownloadCallback;
import miniapp.internal.PreferenceStore;
import miniapp.internal.DeviceUtil;
import miniapp.internal.MiniAppPathUtil;
import miniapp.internal.CacheDbHolder;
import miniapp.internal.AppDataCleaner;
import miniapp.internal.MiniSDKInitializer;
import miniapp.internal.X5InitConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MiniServer implements IMiniServer {
    private static final String TAG = "MiniServer";
    /**
     * Obtained once in the private constructor from ServiceManagerFactory. init registers the
     * launch binder under "LAUNCH_SERVICE" here, and getMiniServiceFetcher wraps it.
     */
    private final IMiniServiceManager mMiniServiceManager;
    /**
     * Created eagerly, so getBinder and getLaunchManagerService return a non-null service even
     * before init. Every launch, preload and IPC path goes through this one instance.
     */
    private final LaunchManagerService mLaunchManagerService = new LaunchManagerService();
    /**
     * Doubles as the init guard: a non-null value means init has already completed its setup once.
     */
    private Context mContext;
    private String mAccount;
    private MiniServer() {
        mMiniServiceManager = ServiceManagerFactory.getServiceManager();
    }

    /**
     * Static entry for sending a command to a mini process without an instance at hand. It looks
     * up the registered server and passes no MiniAppInfo.
     */
    public static void callSubProcessPlugin(int cmdCode, Bundle params, ResultReceiver callback) {
        IMiniServer miniServer = AppLoaderFactory.g().getMiniServer();
        miniServer.sendCmdToMiniProcess(cmdCode,params,null,callback);
    }

    /**
     * Casts whatever AppLoaderFactory has registered, so a ClassCastException follows if that
     * object is another IMiniServer implementation.
     */
    public static final MiniServer g() {
        IMiniServer miniServer = AppLoaderFactory.g().getMiniServer();
        return (MiniServer) miniServer;
    }

    @Override
    public synchronized void init(Context context, Configuration configuration, boolean isMainProcess) {
        // Makes init idempotent: a second call, including one from another thread (the method is
        // synchronized), returns before any state is touched again.
        if (mContext != null) {
            QMLog.d(TAG, "Already initialized");
            return;
        }
        if (context == null) {
            QMLog.e(TAG, "Failed to init MiniServer. context is null");
            return;
        }
        this.mContext = context;
        // Order matters here: the SDK initializer runs first, then processConfiguration fills the
        // launch service's process config lists before mLaunchManagerService.init reads them.
        MiniSDKInitializer.getInstance().init(context);
        processConfiguration(this.mContext, configuration);

        try {
            // A RemoteException from init or addService is swallowed, so init still goes on to
            // preload X5 and schedule InitTask even if the binder was never registered.
            this.mLaunchManagerService.init(mContext, isMainProcess);
            mMiniServiceManager.addService("LAUNCH_SERVICE", mLaunchManagerService.binder);
        } catch (RemoteException e) {
            // ignored
        }
        preLoadX5Core();
        // Remaining startup work runs as InitTask on an IO thread, so init returns before that
        // task has finished.
        ThreadManager.runIOTask(new InitTask(this));
        if (!QUAUtil.isQQMainApp()) {
            AdProxy adProxy = ProxyManager.get(AdProxy.class);
            QMLog.i(TAG, "adProxy init=" + (adProxy != null));
        }
    }

    /**
     * Loads the X5 core at most once per process. Nothing happens when the config does not request
     * X5 or the device lacks support.
     */
    private void preLoadX5Core() {
        if (X5CoreState.isInited) {
            QMLog.i("TbsUtils", "isInited = true");
            return;
        }
        if (!AppHolder.config.isUserX5Core()) {
            QMLog.i("TbsUtils", "isUserX5Core = false");
            return;
        }
        if (DeviceUtil.isSupportX5(mContext)) {
            QMLog.i("TbsUtils", "mini start init X5core ");
            // The flag is set before the init calls, so a later call returns early even if X5
            // initialization below throws.
            X5CoreState.isInited = true;
            X5InitConfig config = new X5InitConfig();
            X5CoreState.init(mContext);
            X5Manager.getInstance().init(mContext, config);
            // The document proxy is optional; without it, only the X5 core is initialized.
            IDocProxy docProxy = ProxyManager.get(IDocProxy.class);
            if (docProxy != null) {
                docProxy.init(mContext, new DocProxyCallback());
            }
        }
    }

    public LaunchManagerService getLaunchManagerService() {
        return mLaunchManagerService;
    }

    @Override
    public void preloadMiniApp(Bundle params) {
        // The preload type is fixed to "preload_app" here, so the later idle-process and
        // pending-task checks compare against that value.
        params.putString("mini_key_preload_type", "preload_app");
        LaunchManagerService launchManagerService = this.mLaunchManagerService;
        // Locks the launch service so that concurrent preloads cannot read the process cache and
        // start processes at the same time. ensureReady runs before any strategy field is used.
        synchronized (launchManagerService) {
            launchManagerService.ensureReady();
            if (TextUtils.equals(params.getString("mini_key_preload_type"), "preload_game")) {
                launchManagerService.gameLaunchStrategy.preloadProcess(params);
                return;
            }
            LaunchStrategy strategy = launchManagerService.appLaunchStrategy;
            try {
                // Bundle needs the class loader of MiniAppInfo to unmarshal that custom
                // Parcelable. Without it, getParcelable can fail to find the class.
                params.setClassLoader(MiniAppInfo.class.getClassLoader());
                MiniAppInfo miniAppInfo = (MiniAppInfo) params.getParcelable("mini_appinfo");
                // With a concrete app, the strategy preloads for that app and stops here. With
                // only a runtime type above zero, it preloads that runtime instead.
                if (miniAppInfo != null) {
                    strategy.preload(miniAppInfo, params);
                    return;
                }
                int runtimeType = params.getInt("mini_key_preload_runtime_type", 0);
                if (runtimeType > 0) {
                    strategy.preloadRuntime(runtimeType);
                    return;
                }
            } catch (Throwable e) {
                QMLog.e("AppLaunchStrategy", "", e);
            }
            String preloadType = params.getString("mini_key_preload_type");
            // Process state is refreshed first, so the idle check below sees current processes
            // rather than stale entries.
            strategy.refreshProcesses();
            // skip when an idle process of this type or a pending preload task already exists
            for (Map.Entry<String, LaunchStrategy.MiniProcess> entry : strategy.processCache.snapshot().entrySet()) {
                if (entry == null) {
                    continue;
                }
                LaunchStrategy.MiniProcess process = entry.getValue();
                // A cached process counts as idle for this preload only when it runs no apps and
                // its preloadType equals the requested type. Null entries and a null requested
                // type are skipped.
                if (process == null || !process.runningApps.isEmpty() || preloadType == null
                        || !preloadType.equals(process.preloadType)) {
                    continue;
                }
                QMLog.d("AppLaunchStrategy",
                        "No need to preload mini process. " + preloadType + ". Already has idle process " + process);
                return;
            }
            // With no type, any pending task blocks the preload; with a type, only a pending task
            // of the same type blocks it.
            if (preloadType == null ? strategy.preloadingTasks.size() > 0
                    : strategy.preloadingTasks.containsValue(preloadType)) {
                QMLog.d("AppLaunchStrategy", "No need to preload mini process " + preloadType
                        + ". Already has preloading task " + strategy.preloadingTasks);
                return;
            }
            // Free slots equal the process limit minus the cached processes. For example, a limit
            // of 3 with 1 cached process gives count 2, while 3 or more cached processes return
            // early.
            int count = strategy.maxProcessCount - strategy.processCache.size();
            if (count <= 0) {
                return;
            }
            QMLog.i("AppLaunchStrategy",
                    "updateBaseLib preloadMiniApp " + ProcessUtil.getCurrentProcessName(strategy.context)
                    + ", process count=" + count);
            // Refreshes the base library before new processes start, so they load the current one.
            strategy.updateBaseLib();
            // The snapshot records processes that already exist; names added to it inside the loop
            // stop the same process from being started twice.
            Map<String, LaunchStrategy.MiniProcess> runningProcesses = strategy.processCache.snapshot();
            boolean isAppPreload = "preload_app".equals(preloadType);
            int round = 0;
            // Only even rounds start a process and decrement count, so count 2 runs rounds 0 to 3
            // and starts at most two processes. count still drops on a round where every process
            // in ALL_PROCESSES is already in the snapshot, so the loop always ends.
            while (isAppPreload && count > 0) {
                boolean evenRound = round % 2 == 0;
                round++;
                if (evenRound && isAppPreload) {
                    // Starts the first process from ALL_PROCESSES that is not in the snapshot
                    // taken before this loop; entries started during the loop are added to
                    // that snapshot.
                    for (Map.Entry<String, LaunchStrategy.MiniProcess> entry : LaunchStrategy.ALL_PROCESSES.entrySet()) {
                        if (!runningProcesses.containsKey(entry.getKey())) {
                            strategy.startProcess(entry.getValue(), evenRound, true, true, params);
                            runningProcesses.put(entry.getKey(), entry.getValue());
                            break;
                        }
                    }
                    count--;
                }
            }
        }
    }

    @Override
    public IBinder getBinder() {
        return mLaunchManagerService.binder;
    }

    @Override
    public boolean sendCmdToMiniProcess(int cmdId, Bundle params, MiniAppInfo currentMiniAppInfo, ResultReceiver callback) {
        // Sends the command through the launch service, which picks the target mini process for
        // the given app info and reports back through the callback.
        return mLaunchManagerService.sendCmdToMiniProcess(cmdId, params, currentMiniAppInfo, callback);
    }

    @Override
    public void registerClientMessenger(String process, Messenger clientMessenger) {
        LaunchManagerService launchManagerService = this.mLaunchManagerService;
        // Ignores registration when the process name is empty or the messenger is null. Otherwise
        // the messenger goes to the game or app strategy, chosen by isGameProcess.
        if (!TextUtils.isEmpty(process) && clientMessenger != null) {
            QMLog.w("minisdk-start_LaunchManagerService",
                    "registerClientMessenger pName=" + process + " messenger:" + clientMessenger);
            try {
                (launchManagerService.isGameProcess(process) ? launchManagerService.gameLaunchStrategy
                        : launchManagerService.appLaunchStrategy).registerProcessMessenger(process, clientMessenger);
            } catch (Exception e) {
                QMLog.e("minisdk-start_LaunchManagerService", "registerClientMessenger error=" + e.getMessage());
            }
        }
    }

    @Override
    public String getSdkVersion() {
        return "1.5.30-884-575994d4-SNAPSHOT";
    }

    /**
     * Turns each ProcessInfo from the host configuration into a MiniProcessorConfig and adds it to
     * the launch service list for its type. A null context or configuration leaves every list
     * empty.
     */
    private void processConfiguration(Context context, Configuration configuration) {
        if (context == null) {
            QMLog.e(TAG, "processConfiguration with Context is null!");
            return;
        }
        if (configuration == null) {
            QMLog.e(TAG, "processConfiguration with Configuration is null!");
            return;
        }
        ArrayList<MiniProcessorConfig> processorConfigs = new ArrayList<>();
        for (Configuration.ProcessInfo processInfo : configuration.processInfoList) {
            MiniProcessorConfig miniProcessorConfig = new MiniProcessorConfig(
                    processInfo.processType, processInfo.name, processInfo.uiClass, processInfo.internalUIClass,
                    processInfo.receiverClass, processInfo.supportRuntimeType);
            QMLog.i(TAG, "createConfiguration. Add processor config: " + miniProcessorConfig);
            processorConfigs.add(miniProcessorConfig);
        }
        LaunchManagerService launchManagerService = this.mLaunchManagerService;
        if (processorConfigs.size() > 0) {
            for (MiniProcessorConfig config : processorConfigs) {
                // Skips configs without a process name, since launching selects processes by that
                // name.
                if (config != null && !TextUtils.isEmpty(config.processName)) {
                    QMLog.i("minisdk-start_LaunchManagerService", "registerProcessInfo " + config);
                    LinkedList<MiniProcessorConfig> configs;
                    switch (config.processType) {
                        case MINI_APP:
                            configs = launchManagerService.appProcessConfigs;
                            break;
                        case MINI_GAME:
                            configs = launchManagerService.gameProcessConfigs;
                            break;
                        case MINI_INTERNAL:
                            configs = launchManagerService.internalProcessConfigs;
                            break;
                        // Process types other than app, game and internal are skipped through
                        // continue, so they never reach a list.
                        default:
                            continue;
                    }
                    configs.add(config);
                }
            }
        }
    }

    /**
     * Returns the downloaded base library version only when it is non-empty and its directory
     * passes isBaseLibDirValid. A forced asset config or an invalid download falls back to the
     * default version constant.
     */
    @Override
    public String getBaseLibVersion() {
        if (AppHolder.config.isForceUseBaseLibInAsset()) {
            return com.tencent.tmfmini.sdk.launcher.MiniSDKConst.CONFIG_DEFAULT_BASE_LIB_VERSION;
        }
        BaseLibInfo baseLibInfo = BaseLibManager.getInstance().getBaseLibInfo();
        if (!TextUtils.isEmpty(baseLibInfo.baseLibVersion)) {
            BaseLibManager baseLibMgr = BaseLibManager.getInstance();
            if (baseLibMgr.isBaseLibDirValid(com.tencent.tmfmini.sdk.launcher.MiniSDKConst.getAppBaseLibDir(
                    baseLibInfo.baseLibUrl, baseLibInfo.baseLibVersion))) {
                return baseLibInfo.baseLibVersion;
            }
        }
        return com.tencent.tmfmini.sdk.launcher.MiniSDKConst.CONFIG_DEFAULT_BASE_LIB_VERSION;
    }

    @Override
    public IMiniServiceManager getMiniServiceManager() {
        return mMiniServiceManager;
    }

    /**
     * Builds a new fetcher on each call. All of them wrap the same service manager.
     */
    public MiniServiceFetcher getMiniServiceFetcher() {
        return new MiniServiceFetcher(mMiniServiceManager);
    }

    @Override
    public void startMiniApp(Activity activity, MiniAppInfo miniAppInfo, Bundle bundle, ResultReceiver callback) {
        mLaunchManagerService.startMiniApp(activity, miniAppInfo, bundle, callback);
    }

    @Override
    public MiniAppBaseInfo isRunning(String appId, int verType) {
        // Checks the app strategy first: it finds the process hosting appId, then matches appId
        // without regard to case and verType exactly. If that finds nothing, the game strategy is
        // asked.
        LaunchStrategy.MiniProcess process = mLaunchManagerService.appLaunchStrategy.getProcessByAppId(appId);
        if (process != null) {
            for (MiniAppBaseInfo info : process.runningApps) {
                if (appId.equalsIgnoreCase(info.appId) && verType == info.verType) {
                    return info;
                }
            }
        }
        return mLaunchManagerService.gameLaunchStrategy.isRunning(appId, verType);
    }

    @Override
    public MiniAppBaseInfo getCurrentForegroundAppletId() {
        LaunchManagerService launchManagerService = this.mLaunchManagerService;
        // The app strategy's foreground app takes priority. The game strategy is consulted only
        // when no app is in the foreground.
        MiniAppBaseInfo foregroundApp = launchManagerService.appLaunchStrategy.foregroundMiniApp;
        return foregroundApp == null
                ? launchManagerService.gameLaunchStrategy.getCurrentForegroundMiniApp() : foregroundApp;
    }
    @Override
    public void requestGlobalConfig() {
        // The launch service is made ready before the global config request, matching the order
        // used in preloadMiniApp.
        mLaunchManagerService.ensureReady();
        mLaunchManagerService.requestGlobalConfig();
    }

    @Override
    public void downloadX5Core(Context context) {
        IX5Proxy x5Proxy = ProxyManager.get(IX5Proxy.class);
        if (x5Proxy != null) {
            x5Proxy.downloadTbsCoreByForce(context);
        }
    }

    @Override
    public boolean x5CoreReady(Context context) {
        IX5Proxy x5Proxy = ProxyManager.get(IX5Proxy.class);
        // Returns false when no X5 proxy is registered, without attempting any check.
        return x5Proxy != null && x5Proxy.x5CoreReady(context);
    }

    @Override
    public void onHostAppBackground() {
        QMLog.d("MiniAppReportManager2", "onEnterBackground");
    }

    @Override
    public void loginTmf(String appid, String openid, boolean needUpdateSkey, MiniCallback<Void> callback) {
        SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
        // Without a SharkProxy nothing happens and the callback is never invoked, so callers
        // waiting on it get no result.
        if (sharkProxy != null){
            sharkProxy.login(mContext,appid,openid,needUpdateSkey,callback);
        }
    }

    @Override
    public boolean isLoginOvertime() {
        // Reads the login timestamp from the non-account preference file. A missing file or key
        // leaves it at -1.
        SharedPreferences loginonSp = AppLoaderFactory.g().getSharedPreference(false, "t_w_a_lo");
        long loginTime = -1;
        if (loginonSp != null && !TextUtils.isEmpty("lo_ti")) {
            loginTime = loginonSp.getLong("lo_ti", -1);
        }
        // Login counts as expired when no time was stored or more than 72000000 ms (20 hours) have
        // passed. A login 19 hours ago is still valid; one 21 hours ago is expired.
        return  loginTime == -1 || System.currentTimeMillis() - loginTime > 72000000;
    }
    @Override
    public void logoutTmf() {
        try {
            // Clears the stored login time first, so isLoginOvertime reports expired afterwards.
            // It then resets account state and all app caches; any exception is logged and the
            // remaining steps are skipped.
            SharedPreferences loginonSp = AppLoaderFactory.g().getSharedPreference(false, "t_w_a_lo");
            SharedPreferences.Editor editor = loginonSp.edit();
            if (editor != null) {
                editor.clear().commit();
            }
            logout();
            AppHolder.clearAllCache(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            QMLog.eFormat(TAG, "logout error: {}", (new Object[]{e.getMessage()}));
        }
    }

    @Override
    public void logout() {
        // The getInstance call comes before the helper is cleared under the class lock, so a
        // thread holding that lock cannot see a half-reset helper.
        CacheDbHolder.getInstance();
        synchronized (CacheDbHolder.class) {
            CacheDbHolder.dbHelper = null;
        }
        SharedPreferencesUtil.clean();
        // Clears the cached app, game and root paths together with the package root paths.
        MiniAppPathUtil.rootPaths.gameRootPath = null;
        MiniAppPathUtil.rootPaths.appRootPath = null;
        MiniAppPathUtil.rootPaths.rootPath = null;
        ApkgManager.RootPath.clean();
    }

    @Override
    public void addMiniAppToDb(MiniAppInfo miniAppInfo) {
        // Assumes a MiniAppCacheProxy is registered; unlike deleteMiniApp, these two methods do
        // not check the proxy for null.
        ProxyManager.get(MiniAppCacheProxy.class).saveAppInfo(miniAppInfo);
    }
    @Override
    public MiniAppInfo getMiniAppInfo(String appId) {
        return ProxyManager.get(MiniAppCacheProxy.class).getMiniAppInfo(appId);
    }

    /**
     * Chooses the storage subdirectory key. false gives "", an empty or null account is returned
     * as it is, and any other account is replaced by its MD5 hash, so the raw account never names
     * a directory.
     */
    public final String getAccountDirName(boolean obtainAccount) {
        String accountDir = "";
        if(!obtainAccount) {
            return accountDir;
        }
        String account = ProxyManager.get(MiniAppProxy.class).getAccount();
        if(TextUtils.isEmpty(account)) {
            QMLog.iFormat(TAG,(new StringBuilder()).append("getAccount is empty").toString(), new Object[0]);
            accountDir = account;
        } else {
            QMLog.iFormat(TAG,(new StringBuilder()).append("server getAccount=").append(account).toString(), new Object[0]);
            accountDir = MD5Utils.toMD5(account);
        }
        return accountDir;
    }

    @Override
    public SharedPreferences getSharedPreference(boolean obtainAccount, String spName) {
        // Every storage getter below resolves the storage context through getAccountDirName, so
        // the same obtainAccount flag always maps to the same account-scoped or shared root.
        String accountDir = getAccountDirName(obtainAccount);
        return SharkManager.getStorageContext(accountDir).getSharedPreference(spName);
    }

    @Override
    public File getSharedPreferencePath(boolean obtainAccount) {
        String accountDir = getAccountDirName(obtainAccount);
        return SharkManager.getStorageContext(accountDir).getSharedPreferencePath();
    }

    @Override
    public File getMiniCache(boolean obtainAccount) {
        String accountDir = getAccountDirName(obtainAccount);
        // Places the mini cache as a "mini_cache" child of the account's internal files directory.
        // The external variant below uses the external files path.
        return new File(SharkManager.getStorageContext(accountDir).getFilePath(), "mini_cache");
    }

    @Override
    public File getExternalMiniCache(boolean obtainAccount) {
        String accountDir = getAccountDirName(obtainAccount);
        return new File(SharkManager.getStorageContext(accountDir).getExternalFilePath(), "mini_cache");
    }

    @Override
    public File getDatabasePath(boolean obtainAccount) {
        String accountDir = getAccountDirName(obtainAccount);
        return SharkManager.getStorageContext(accountDir).getDatabasePath();
    }

    @Override
    public File getFilePath(boolean obtainAccount) {
        String accountDir = getAccountDirName(obtainAccount);
        return SharkManager.getStorageContext(accountDir).getFilePath();
    }

    /**
     * Removes every trace of one app: its package directory, domain and API registrations,
     * cache-database rows, in-memory app cache, mini cache, and storage cache for the current
     * account. It then cleans data for all five version types and turns debug off.
     */
    @Override
    public void deleteMiniApp(String appid, boolean isDevTool) {
        FileUtils.delete(MiniAppPathUtil.getAppDir(appid, isDevTool), false);
        // Domain and API registrations are keyed by appid, so they are dropped together with the
        // package files.
        PreferenceStore domainRegistry = DomainRegistry.getInstance();
        domainRegistry.remove(domainRegistry.editor, appid);
        ApiRegistry apiRegistry = ApiRegistry.getInstance();
        apiRegistry.removeApp(appid);
        apiRegistry.removeAppCache(appid);
        MiniAppCacheProxy cacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
        if (cacheProxy != null) {
            cacheProxy.deleteAppInfo(appid);
            cacheProxy.deleteFromDev(appid);
        } else {
            QMLog.wFormat(TAG, "deleteMiniApp cacheProxy is null", new Object[0]);
        }
        AppHolder.clearAppCache(AppLoaderFactory.g().getContext(), appid);
        MiniSDKConst.deleteMiniCache(appid);
        // Storage cache is removed only for the account currently returned by MiniAppProxy.
        MiniSDKConst.deleteStorageCache(ProxyManager.get(MiniAppProxy.class).getAccount(), appid);
        (new AppDataCleaner(mContext, appid, MiniApp.TYPE_ONLINE)).clean();
        (new AppDataCleaner(mContext, appid, MiniApp.TYPE_DEVELOP)).clean();
        (new AppDataCleaner(mContext, appid, MiniApp.TYPE_PREVIEW)).clean();
        (new AppDataCleaner(mContext, appid, MiniApp.TYPE_EXPERIENCE)).clean();
        (new AppDataCleaner(mContext, appid, MiniApp.TYPE_OFFLINE)).clean();
        // Turns debugging off for this app, so a reinstall does not keep it on.
        DebugUtil.setDebugEnabled(appid, false, true);
    }

    /**
     * Deletes a single version of an app, which the app id, version type and package URL identify.
     * App-wide registrations go only when no other version is left on disk.
     */
    @Override
    public void deleteMiniApp(String appid, int appType, String apkgUrl, boolean isGame) {
        // A temporary MiniAppInfo is built only so that MiniAppPathUtil can resolve the version
        // directory. The game engine type selects the game directory layout.
        MiniAppInfo appInfo = new MiniAppInfo();
        appInfo.appId = appid;
        appInfo.verType = appType;
        appInfo.version = apkgUrl;
        if (isGame) {
            appInfo.engineType = MiniAppBaseInfo.ENGINE_TYPE_MINI_GAME;
        }
        FileUtils.deleteDirectory(MiniAppPathUtil.getAppVersionDir(appInfo));
        // remove the app root and its registrations once no version is left
        File root = new File(MiniAppPathUtil.getAppDir(appid, isGame));
        if (root.exists() && root.isDirectory()) {
            File[] subDir = root.listFiles();
            // An empty or unreadable root (listFiles returns null) is treated as holding no
            // versions, so the root and the app's domain and API registrations are removed.
            if (subDir == null || subDir.length == 0) {
                FileUtils.delete(MiniAppPathUtil.getAppDir(appid, isGame), false);
                PreferenceStore domainRegistry = DomainRegistry.getInstance();
                domainRegistry.remove(domainRegistry.editor, appid);
                ApiRegistry apiRegistry = ApiRegistry.getInstance();
                apiRegistry.removeApp(appid);
                apiRegistry.removeAppCache(appid);
            }
        }

        MiniAppCacheProxy cacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
        if (cacheProxy != null) {
            // Online versions are removed from the main app table, while other version types are
            // removed only from the dev entries of that type.
            if (appType == MiniApp.TYPE_ONLINE) {
                cacheProxy.deleteAppInfo(appid);
            } else {
                cacheProxy.deleteFromDev(appid, appType);
            }
        } else {
            QMLog.wFormat(TAG, "deleteMiniApp cacheProxy is null", new Object[0]);
        }
        AppHolder.clearAppCache(AppLoaderFactory.g().getContext(), appid);
        MiniSDKConst.deleteMiniCache(appid);
        MiniSDKConst.deleteStorageCache(ProxyManager.get(MiniAppProxy.class).getAccount(), appid);
        (new AppDataCleaner(mContext, appid, appType)).clean();
        DebugUtil.setDebugEnabled(appid, false, true);
    }

    @Override
    public void deleteAllMiniApp() {
        // Wipes data for all apps. The in-memory cache and cache database go first, then every
        // product-path entry except the database and shared-preference directories, then
        // preferences and registries.
        AppHolder.clearAllCache(AppLoaderFactory.g().getContext());
        if (ProxyManager.get(MiniAppCacheProxy.class) != null) {
            ProxyManager.get(MiniAppCacheProxy.class).deleteAllCache();
        } else {
            QMLog.wFormat(TAG, "deleteMiniApp cacheProxy is null", new Object[0]);
        }
        File rootPath = SharkManager.getStorageContext(null).getProductPath();
        File[] subFiles = rootPath.listFiles();
        if (subFiles != null) {
            for (File subFIle : subFiles) {
                // The database and shared-preference directories are kept, so preference files and
                // databases are not deleted from under code that still has them open; their
                // contents are cleared below.
                if (!SharkManager.getStorageContext(null).getDatabasePath().equals(subFIle)
                        && !SharkManager.getStorageContext(null).getSharedPreferencePath().equals(subFIle)) {
                    FileUtils.delete(subFIle.getAbsolutePath(), false);
                }
            }
        }
        SharedPreferencesUtil.getPreference().edit().clear().apply();
        PreferenceStore domainRegistry = DomainRegistry.getInstance();
        SharedPreferences.Editor editor = domainRegistry.editor;
        if (editor != null) {
            editor.clear().apply();
        }
        ApiRegistry apiRegistry = ApiRegistry.getInstance();
        editor = apiRegistry.editor;
        if (editor != null) {
            editor.clear().apply();
        }
        // Recreates the account-scoped database, file and preference directories, so later writes
        // find them in place.
        File dbPath = AppLoaderFactory.g().getDatabasePath(true);
        if (!dbPath.exists()) {
            dbPath.mkdirs();
        }
        File filePath = AppLoaderFactory.g().getFilePath(true);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File spPath = AppLoaderFactory.g().getSharedPreferencePath(true);
        if (!spPath.exists()) {
            spPath.mkdirs();
        }
        MiniSDKConst.deleteAllStorageCache();
    }

    /**
     * Clears one app's caches without touching its package. Storage cache is removed for the
     * account returned by MiniAppProxy.
     */
    @Override
    public void clearMiniCache(String accountId, String appId) {
        AppHolder.clearAppCache(AppLoaderFactory.g().getContext(), appId);
        MiniSDKConst.deleteMiniCache(appId);
        String account = ProxyManager.get(MiniAppProxy.class).getAccount();
        MiniSDKConst.deleteStorageCache(account, appId);
    }

    @Override
    public boolean sendCmdToMiniProcess(String eventId, Bundle params, MiniAppInfo miniAppInfo, IpcCallback callback) {
        // Builds a callback id from the event id plus the current time in milliseconds, so "share"
        // at 12345 becomes "share_12345". Two calls for the same event in the same millisecond
        // would share an id.
        String cbId = eventId + "_" + System.currentTimeMillis();
        if (callback != null) {
            // Stored only as a WeakReference, so the caller must keep its own strong reference or
            // the callback may be collected before the result arrives.
            mLaunchManagerService.ipcCallbacks.put(cbId, new WeakReference<>(callback));
        }
        if (params == null) {
            params = new Bundle();
        }
        params.putString("main_call_mini_event_id", eventId);
        params.putString("main_call_mini_callback_id", cbId);
        // Every named event is sent as command 1000. The event and callback ids travel in the
        // bundle, and the shared ipcResultReceiver routes the reply back through ipcCallbacks.
        return mLaunchManagerService.sendCmdToMiniProcess(1000, params, miniAppInfo, mLaunchManagerService.ipcResultReceiver);
    }
    @Override
    public void getRecentList(IRecentMiniCallback callback) {
        // The recent-list lookup runs on an IO thread through ThreadProxy, so the callback is
        // invoked from that task rather than on the caller's thread.
        ProxyManager.get(ThreadProxy.class).runIOTask(new RecentListTask(this, callback));
    }

    @Override
    public void scan(Activity activity) {
        QrCodeProxy qrCodeProxy = ProxyManager.get(QrCodeProxy.class);
        if (qrCodeProxy != null) {
            qrCodeProxy.startScan(activity, null);
        }
    }

    @Override
    public JSONObject getScanResult(int requestCode, Intent data) {
        QrCodeProxy qrCodeProxy = ProxyManager.get(QrCodeProxy.class);
        // Returns null when no QR code proxy is registered.
        return qrCodeProxy != null ? qrCodeProxy.getScanResult(requestCode, data) : null;
    }

    @Override
    public void startMiniAppByScan(Activity activity) {
        QrCodeProxy qrCodeProxy = ProxyManager.get(QrCodeProxy.class);
        if (qrCodeProxy != null) {
            qrCodeProxy.startMiniAppByScan(activity);
        }
    }

    @Override
    public void searchMiniApp(SearchOptions searchOptions, MiniCallback<List<MiniApp>> miniCallback) {
        SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
        // Without a SharkProxy the search is skipped and miniCallback is never called.
        if (sharkProxy != null){
            sharkProxy.searchMiniApp(searchOptions, miniCallback);
        }
    }

    @Override
    public void preDownloadPkg(PreDownloadInfo preDownloadInfo, IDownloadCallback finishCallback) {
        SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
        // Starts a forced update check for the app. PreDownloadCallback carries the pre-download
        // info and reports to finishCallback; a missing SharkProxy throws a NullPointerException
        // here.
        sharkProxy.checkMiniAppUpdate(preDownloadInfo.appId, "", true, new PreDownloadCallback(preDownloadInfo, finishCallback));
    }
    //-----------------------------------------utils---------------------------------------------------//
    public static void addX5CallBack(ValueCallback<Boolean> callBack ) {
        // Null callbacks are ignored. The others join the shared X5CoreState list, which lives
        // outside any single MiniServer instance.
        if (callBack != null) {
            X5CoreState.callbacks.add(callBack);
        }
    }

    /**
     * Picks the game or the app root directory and passes each of its children to
     * cleanOldVersionDirs as a non-package directory. An unreadable root is skipped, and
     * exceptions are logged.
     */
    public static void cleanOldVersions(MiniServer miniServer, boolean oldMiniGame) {
        try {
            File file ;
            if (oldMiniGame) {
                file = new File(MiniAppPathUtil.rootPaths.getGameRootPath());
            } else {
                file =new File(MiniAppPathUtil.rootPaths.getAppRootPath());
            }
            File[] miniGameRootDir = file.listFiles();
            if (miniGameRootDir != null) {
                for (File ff : miniGameRootDir) {
                    miniServer.cleanOldVersionDirs(ff,false);
                }
            }
        } catch (Exception e) {
            QMLog.eFormat("MiniServer", "cleanOldVersionMiniApp Exception: {}", new Object[]{e.getMessage()});
        }
    }

    /**
     * Keeps only the newest version directory below dir and deletes the older ones.
     */
    public final void cleanOldVersionDirs(File dir, boolean isRootPkgDir) {
        try {
            // Non-directories and the base library directory are left untouched.
            if (!dir.isDirectory()) {
                return;
            }

            if (".baseLib".equalsIgnoreCase(dir.getName())) {
                return;
            }

            File[] wxVersionDirs = dir.listFiles();
            if (wxVersionDirs != null && wxVersionDirs.length > 0) {
                // "0.0.0" marks that no kept version exists yet, so the first kept entry never
                // causes a deletion.
                String maxVer = "0.0.0";
                String miniappDirName = dir.getName();
                int length = wxVersionDirs.length;
                for (int i = 0; i < length; i++) {
                    File wxVersionDir = wxVersionDirs[i];
                    String wxVersionDirName = wxVersionDir.getName();
                    // Outside package directories, entries whose names start with dev, exp, off or
                    // pre are deleted right away and never compared as versions.
                    if (!isRootPkgDir && (wxVersionDirName.startsWith("dev")
                            || wxVersionDirName.startsWith("exp")
                            || wxVersionDirName.startsWith("off")
                            || wxVersionDirName.startsWith("pre"))) {
                        FileUtils.deleteDirectory(wxVersionDir.getAbsolutePath());
                    } else if (!StringUtil.needUpdate(maxVer, wxVersionDirName)) {
                        if (isRootPkgDir) {
                            if (!"0.0.0".equals(maxVer) && !maxVer.equals(wxVersionDirName)) {
                                File outdatedVerDir = new File(wxVersionDir.getParent(), maxVer);
                                FileUtils.deleteDirectory(outdatedVerDir.getAbsolutePath());
                            }
                        } else {
                            // A "__pkg__" entry is cleaned recursively as a package directory.
                            // continue leaves maxVer unchanged, so it never counts as a version.
                            if (wxVersionDir.getName().startsWith("__pkg__")) {
                                cleanOldVersionDirs(wxVersionDir, true);
                                continue;
                            } else if (!"0.0.0".equals(maxVer) && !maxVer.equals(wxVersionDirName)) {
                                File outdatedVerDir = new File(wxVersionDir.getParent(), maxVer);
                                FileUtils.deleteDirectory(outdatedVerDir.getAbsolutePath());
                            }
                        }
                        maxVer = wxVersionDir.getName();
                    } else {
                        QMLog.iFormat("MiniServer", "clean oldMiniApp: {}|{}", miniappDirName, wxVersionDirName);
                        FileUtils.deleteDirectory(wxVersionDir.getAbsolutePath());
                    }
                }
            } else {
                // A directory with no entries, or one that cannot be listed, is deleted.
                FileUtils.deleteFile(dir);
            }
        } catch (Exception e) {
            QMLog.eFormat("MiniServer", "cleanOldVersionMiniApp Exception: {}", new Object[]{e.getMessage()});
        }
    }

}
