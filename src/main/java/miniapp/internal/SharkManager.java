/*
 * Builds one process-wide IShark, with its config manager, storage context and profile, and keeps
 * them in static fields for the mini app runtime. init chooses where config comes from and falls
 * back to EmptyShark when building the config or creating the shark fails. It then registers the
 * application and config manager under the shark's env id. Accessors call ensureInit, so
 * init(null, null) runs lazily with the AppHolder values. getShark starts the shark once and, in
 * the main process, builds the profile from saved preferences, while the URL and app key lookups
 * read the registered ITMFConfigManager.
 */
package miniapp.internal;

import Protocol.MShark.CSRegist;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.tmf.base.api.MigrateType;
import com.tencent.tmf.base.api.config.ITMFConfigManager;
import com.tencent.tmf.base.api.storage.ITMFStorageContext;
import com.tencent.tmf.base.api.storage.TMFStorageContext;
import com.tencent.tmf.core.api.TMFBaseCore;
import com.tencent.tmf.core.api.TMFConfigManagerFactory;
import com.tencent.tmf.core.api.TMFServiceManager;
import com.tencent.tmf.mini.api.bean.MiniInitConfig;
import com.tencent.tmf.profile.api.ProfileManager;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.wrapper.SharkConfigInfo;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.proxy.IResourceConfProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.utils.FileUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Shark化管理类
 */
public class SharkManager {

    private static final String TAG = "MINI_SHARK";

    /**
     * Volatile so the unlocked first null check in ensureInit sees a shark that another thread
     * assigned while holding the class lock.
     */
    public static volatile IShark shark;
    public static ProfileHolder profileHolder;
    public static String deviceId;
    /**
     * Flipped once by compareAndSet in getShark, so start, profile setup and the global config
     * request happen only on the first successful call.
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);
    public static SharkConfigInfo configInfo;

    /**
     * 初始化Shark，并注册配置管理；参数为空时使用已保存的Application和配置
     */
    public static void init(Application application, MiniInitConfig config) {
        // Null arguments fall back to AppHolder, which is how ensureInit's init(null, null) works,
        // so AppHolder.initConfig must already be set or config.isDebug() throws
        // NullPointerException.
        application = application != null ? application : AppHolder.application;
        config = config != null ? config : AppHolder.initConfig;
        TMFBaseCore.setLogEnable(config.isDebug());
        Exception ex = null;
        String configFilePath = config.getConfigFilePath();
        String configJsonStr = config.getConfigJsonStr();
        // With no file path, JSON string or asset name, the caller must supply a ready shark
        // through config.getShark().
        if (TextUtils.isEmpty(configFilePath) && TextUtils.isEmpty(configJsonStr) && TextUtils.isEmpty(config.getConfigAssetName())) {
            // 未提供任何配置时，使用外部传入的Shark
            shark = config.getShark();
            // Unlike the other branch, this one registers no ITMFConfigManager or Application and
            // creates no default service manager.
            TMFServiceManager.getServiceManager(shark.getEnvId()).registerService(IShark.class, shark);
            shark.setTcpEnable(false);
        } else {
            ITMFConfigManager configManager;
            try {
                // The JSON string wins over the asset name, which wins over the file path, so a
                // config carrying both JSON and a path ignores the file.
                if (!TextUtils.isEmpty(configJsonStr)) {
                    if (config.isDebug()) {
                        QMLog.i(TAG, "configJsonStr=" + configJsonStr);
                    }
                    configManager = TMFConfigManagerFactory.createConfigManager(application, new JSONObject(configJsonStr), config.isVerifyPkg());
                } else if (TextUtils.isEmpty(configFilePath)) {
                    if (config.isDebug()) {
                        QMLog.i(TAG, "configAssetName=" + config.getConfigAssetName() + " " + AssetReader.readAsset(application, config.getConfigAssetName()));
                    }
                    configManager = TMFConfigManagerFactory.createConfigManager(application, config.getConfigAssetName(), config.isVerifyPkg());
                } else {
                    if (config.isDebug()) {
                        QMLog.i(TAG, "configFilePath=" + configFilePath + " " + FileUtils.readFileToStr(new File(configFilePath)));
                    }
                    configManager = TMFConfigManagerFactory.createConfigManager(application, new File(configFilePath), config.isVerifyPkg());
                }

                // An invalid manager does not throw; recording ex makes the shark an EmptyShark,
                // while this manager is still registered below.
                if (!configManager.isValid()) {
                    ex = new IllegalArgumentException("Invalid config, config file not exist or empty.");
                }
            } catch (Exception e) {
                ex = e;
                // The substitute keeps configManager non-null for the registration that follows.
                configManager = new EmptyConfigManager();
            }

            if (ex != null) {
                shark = new EmptyShark();
                // Initialising storage with the EmptyShark's custom and product ids lets
                // getStorageContext, which looks up by the same ids, work after a failure.
                TMFStorageContext.getInstanceWithInit(application,
                        shark.getCustomId(), shark.getProductId(), application.getPackageName(), 0, MigrateType.MigrateAll);
            } else {
                try {
                    // config is reassigned above, so the lambda needs this effectively final copy
                    // to capture.
                    MiniInitConfig initConfig = config;
                    // applySharkConfig runs as the callback that fills the init parameters before
                    // the shark is built.
                    shark = SharkFactory.createShark(application, configManager, application.getPackageName() + "_mini",
                            sharkConfig -> applySharkConfig(initConfig, sharkConfig), null);
                } catch (Exception e) {
                    ex = e;
                    LogHelper.logError("start shark error=", String.valueOf(e), TAG);
                    shark = new EmptyShark();
                    TMFStorageContext.getInstanceWithInit(application,
                            shark.getCustomId(), shark.getProductId(), application.getPackageName(), 0, MigrateType.MigrateAll);
                }
            }

            // 注册serviceManager
            TMFServiceManager.createDefaultServiceManager(shark.getEnvId());
            // Runs after either branch above, so the env id comes from whichever shark was chosen,
            // real or EmptyShark.
            TMFServiceManager.getDefaultServiceManager().registerService(Application.class, application);
            TMFServiceManager.getServiceManager(shark.getEnvId()).registerService(ITMFConfigManager.class, configManager);

            if (ex != null) {
                QMLog.e(TAG, "shark init failed! " + ex.getMessage());
            } else {
                QMLog.d(TAG, "shark init ok! ");
            }
        }
    }

    /**
     * Lazily creates the holder under the class lock, after ensureInit has run.
     */
    public static ProfileHolder getProfileHolder() {
        ensureInit();
        synchronized (SharkManager.class) {
            if (profileHolder == null) {
                profileHolder = new ProfileHolder();
            }
        }
        return profileHolder;
    }

    /**
     * 获取Shark，首次获取时启动Shark
     *
     * @return Shark实例
     */
    public static IShark getShark() {
        ensureInit();
        // Only the first caller with a non-null shark starts it; if shark is null the flag stays
        // false, so a later call can still start it.
        if (shark != null && started.compareAndSet(false, true)) {
            shark.start(false);
            if (AppLoaderFactory.g().isMainProcess()) {
                ProfileHolder holder = getProfileHolder();
                Application application = AppHolder.application;
                IShark sharkInstance = shark;
                // Locking on the holder keeps the profile from being built twice; saved user id
                // and location are replayed into it once, then the prefs are cleared. For example,
                // prefs holding only "city" still call setLocation with empty country and
                // province.
                synchronized (holder) {
                    if (holder.profile == null) {
                        holder.profile = ProfileManager.initWith(application, sharkInstance);
                        if (holder.prefs.contains("user_id")) {
                            holder.profile.setUserId(holder.prefs.getString("user_id", ""));
                        }
                        if (holder.prefs.contains("country") || holder.prefs.contains("province")
                                || holder.prefs.contains("city")) {
                            holder.profile.setLocation(holder.prefs.getString("country", ""), holder.prefs.getString("province", ""),
                                    holder.prefs.getString("city", ""));
                        }
                        holder.prefs.edit().clear().apply();
                    }
                }
                AppLoaderFactory.g().getMiniServer().requestGlobalConfig();
            }
        }
        return shark;
    }

    /**
     * Builds a WebView to read its user agent, so fillRegistInfo routes this call to the main
     * thread when needed.
     */
    public static String getChromeVersion() {
        WebSettings webSettings = new WebView(AppHolder.application).getSettings();
        String userAgentString = webSettings.getUserAgentString();
        String chromeInUa = "";
        // For a user agent containing "Chrome/120.0.6099.43" this yields "120.0.6099.43"; with no
        // match the result stays "".
        final Pattern webView = Pattern.compile("Chrome/(\\d+\\.\\d+(?:\\.\\d+)*)");
        final Matcher matcher = webView.matcher(userAgentString);
        if (matcher.find()) {
            chromeInUa = matcher.group(1);
        }
        return chromeInUa;
    }

    public static void fillRegistInfo(MiniInitConfig config, CSRegist cSRegist) {
        cSRegist.imei = config.getImei();
        // Cached after the first lookup; an empty string counts as set, so only null triggers a
        // retry.
        if (deviceId == null) {
            try {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    deviceId = getChromeVersion();
                } else {
                    // 非主线程时交给主线程获取，最多等待3秒
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    // await returns once the latch reaches zero or after 3 seconds, and deviceId
                    // is then read as is, possibly still null.
                    ThreadHelper.getInstance().handler.post(new LatchRunnable(countDownLatch));
                    countDownLatch.await(3, TimeUnit.SECONDS);
                }
            } catch (Throwable e) {
                // Any failure, interruption included, is only printed, and deviceId keeps its
                // prior value.
                e.printStackTrace();
            }
        }
        cSRegist.deviceId1 = deviceId;
    }

    /**
     * Keeps the parameters in configInfo, disables the enabled and supportVid flags, and fills
     * registration data through fillRegistInfo.
     */
    public static void applySharkConfig(MiniInitConfig config, SharkInitParams info) {
        configInfo = info;
        info.enabled = false;
        info.deviceInfo = DeviceUtil.getDeviceInfo(AppHolder.application);
        info.supportVid = false;
        info.registCallback = cSRegist -> fillRegistInfo(config, cSRegist);
    }

    public static ITMFStorageContext getStorageContext(String subKey) {
        ensureInit();
        // An empty or null subKey returns the root storage context; otherwise it returns a child
        // context under that key.
        if (TextUtils.isEmpty(subKey)) {
            return TMFStorageContext.getInstance(shark.getCustomId(), shark.getProductId());
        } else {
            return TMFStorageContext.getInstance(shark.getCustomId(), shark.getProductId()).getSubStorageContext(subKey);
        }
    }

    /**
     * Skips ensureInit, so a null shark throws here and is caught, giving "" instead of the null
     * returned when no config service is registered.
     */
    public static String getAppKey() {
        String appKey = null;
        try {
            final ITMFConfigManager service = TMFServiceManager.getServiceManager(shark.getEnvId()).getService(ITMFConfigManager.class);
            appKey = service == null ? null : service.getAppKey();
        } catch (Exception e) {
            QMLog.d(TAG, "getAppKey Exception " + e.getMessage());
            appKey = "";
        }
        return appKey;
    }

    /**
     * @return feedback url
     */
    public static String getFeedbackUrl() {
        String feedbackUrl = "";
        final IResourceConfProxy resConfig = AppLoaderFactory.g().getProxyManager().get(
                IResourceConfProxy.class);
        // A disabled status returns ""; otherwise a non-empty resource option URL wins over the
        // "feedback" key from the full config.
        final boolean enable = resConfig.getBooleanOption("Feedback", "Status", true);
        if (enable) {
            String url = resConfig.getStringOption("Feedback", "Feedback", "");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            try {
                // Wrapped in try because getAllConfig throws when shark is still null.
                final JSONObject configs = getAllConfig();
                feedbackUrl = configs != null ? configs.optString("feedback", "") : "";
            } catch (Exception e) {
                QMLog.d(TAG, "getFeedBackUrl Exception " + e.getMessage());
            }
        }
        return feedbackUrl;
    }

    public static String getQapmUrl() {
        String qapmUrl = "";
        final IResourceConfProxy resConfig = AppLoaderFactory.g().getProxyManager().get(
                IResourceConfProxy.class);
        // Same order as the feedback lookup: the Status flag, then the resource option URL, then
        // the "qapmUrl" key, else "".
        final boolean enable = resConfig.getBooleanOption("QAPM", "Status", true);
        if (enable) {
            String url = resConfig.getStringOption("QAPM", "Url", "");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }

            try {
                final JSONObject tmfConfigInfo = getAllConfig();
                if (tmfConfigInfo != null) {
                    // Logs the whole config object each time the fallback path runs.
                    QMLog.iFormat(TAG, "tmfConfigInfo: {}", tmfConfigInfo.toString());
                    qapmUrl = tmfConfigInfo.optString("qapmUrl", "");
                }
            } catch (Exception e) {
                QMLog.d(TAG, "getQapmUrl Exception " + e.getMessage());
            }
        }
        return qapmUrl;
    }

    /**
     * Needs shark already set, as it does not call ensureInit; it returns null when no
     * ITMFConfigManager is registered.
     */
    public static JSONObject getAllConfig() {
        ITMFConfigManager configManager = TMFServiceManager.getServiceManager(shark.getEnvId()).getService(
                ITMFConfigManager.class);
        return configManager == null ? null : configManager.getAllConfig();
    }

    /**
     * Double-checked locking: the volatile read skips the lock once shark is set, and the second
     * check stops two threads from both running init.
     */
    public static void ensureInit() {
        if (shark == null) {
            synchronized (SharkManager.class) {
                if (shark == null) {
                    init(null, null);
                }
            }
        }
    }
}
