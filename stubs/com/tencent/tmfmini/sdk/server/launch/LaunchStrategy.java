// Stand-in of the mini-program SDK's launch strategy (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.server.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Messenger;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.LruCache;

import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.model.SubPkgInfo;
import com.tencent.tmfmini.sdk.runtime.MiniAppPageActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import miniapp.internal.MiniAppPathUtil;

/**
 * Starts mini programs and keeps track of the processes that run them. The stand-in has one such
 * process, the host's own: a start installs the app's packages and opens its page
 * (MiniAppPageActivity), and the pages report the apps they show, and the foreground one.
 */
public class LaunchStrategy {

    private static final String TAG = "LaunchStrategy";

    /** Every process that can run mini programs, by name; here only the host's. */
    public static final Map<String, MiniProcess> ALL_PROCESSES = new ConcurrentHashMap<>();
    /** The app whose page is in front, or null. */
    public static volatile MiniAppBaseInfo foregroundMiniApp;

    public final LruCache<String, MiniProcess> processCache = new LruCache<>(1);
    public final Map<Integer, String> preloadingTasks = new HashMap<>();
    public int maxProcessCount = 1;
    public Context context;

    public LaunchStrategy(Context context) {
        this.context = context;
        hostProcess(context);
    }

    /**
     * Installs the app's packages that are not on disk yet, then shows its page (off the main
     * thread, as the download may take a while). The app counts as running once the page is
     * created.
     */
    public void startMiniApp(final Activity activity, final MiniAppInfo miniAppInfo, final Bundle bundle,
                             final ResultReceiver callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.runIOTask(() -> startMiniApp(activity, miniAppInfo, bundle, callback));
            return;
        }
        installPackages(miniAppInfo);
        Context from = activity != null ? activity : context;
        MiniProcess process = hostProcess(from);
        processCache.put(process.name, process);
        Intent intent = new Intent(from, MiniAppPageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(MiniAppPageActivity.KEY_APPINFO, miniAppInfo);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        QMLog.i(TAG, "startMiniApp " + miniAppInfo);
        from.startActivity(intent);
    }

    /**
     * Downloads the main package and each sub-package of a mini app to where the launch page looks
     * for them (MiniAppPathUtil), from their download URLs. A failed download leaves no file.
     */
    private static void installPackages(MiniAppInfo info) {
        if (!info.isEngineTypeMiniApp()) {
            return;
        }
        String pkgDir = MiniAppPathUtil.getPkgDir(info);
        download(info.downloadUrl, MiniAppPathUtil.getPkgFile(pkgDir, null));
        if (info.subpkgs != null) {
            for (SubPkgInfo sub : info.subpkgs) {
                download(sub.downloadUrl, MiniAppPathUtil.getPkgFile(pkgDir, sub));
            }
        }
    }

    private static void download(String url, File target) {
        if (TextUtils.isEmpty(url) || target.exists()) {
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(target.getPath() + ".tmp");
        try (InputStream in = new URL(url).openStream()) {
            if (FileUtils.copyInputStreamToPath(in, tmp.getPath()) && tmp.renameTo(target)) {
                QMLog.i(TAG, "installed " + target);
                return;
            }
        } catch (IOException e) {
            QMLog.e(TAG, "download failed: " + url, e);
        }
        tmp.delete();
    }

    public void preload(MiniAppInfo miniAppInfo, Bundle params) {
        startProcess(hostProcess(context), false, false, false, params);
    }

    public void preloadRuntime(int runtimeType) {
        startProcess(hostProcess(context), false, false, false, null);
    }

    public void preloadProcess(Bundle params) {
        startProcess(hostProcess(context), false, false, false, params);
    }

    /** Starts the host's process for a mini app (true) or a mini game (false). */
    public void launch(boolean isApp) {
        startProcess(hostProcess(context), false, isApp, false, null);
    }

    /** Processes never die on their own here, so there is nothing to drop. */
    public void refreshProcesses() {
    }

    /** The pages carry no base library of their own. */
    public void updateBaseLib() {
    }

    /** The host's process is always up: starting it only makes it known as ready. */
    public void startProcess(MiniProcess process, boolean isPreload, boolean isApp, boolean force, Bundle params) {
        if (params != null && process.preloadType == null) {
            process.preloadType = params.getString("mini_key_preload_type");
        }
        processCache.put(process.name, process);
    }

    public void registerProcessMessenger(String processName, Messenger messenger) {
        MiniProcess process = ALL_PROCESSES.get(processName);
        if (process != null) {
            process.messenger = messenger;
        }
    }

    public MiniProcess getProcessByAppId(String appId) {
        for (MiniProcess process : ALL_PROCESSES.values()) {
            for (MiniAppBaseInfo info : process.runningApps) {
                if (info.appId != null && info.appId.equalsIgnoreCase(appId)) {
                    return process;
                }
            }
        }
        return null;
    }

    public MiniAppBaseInfo isRunning(String appId, int verType) {
        MiniProcess process = getProcessByAppId(appId);
        if (process != null) {
            for (MiniAppBaseInfo info : process.runningApps) {
                if (info.appId.equalsIgnoreCase(appId) && info.verType == verType) {
                    return info;
                }
            }
        }
        return null;
    }

    public MiniAppBaseInfo getCurrentForegroundMiniApp() {
        return foregroundMiniApp;
    }

    /** Called by a page when it shows an app. */
    public static void onAppStarted(Context context, MiniAppBaseInfo info) {
        hostProcess(context).runningApps.add(info);
    }

    /** Called by a page when it closes. */
    public static void onAppStopped(Context context, MiniAppBaseInfo info) {
        hostProcess(context).runningApps.remove(info);
        if (foregroundMiniApp == info) {
            foregroundMiniApp = null;
        }
    }

    private static MiniProcess hostProcess(Context context) {
        String name = context == null ? "main" : context.getPackageName();
        MiniProcess process = ALL_PROCESSES.get(name);
        if (process == null) {
            synchronized (ALL_PROCESSES) {
                process = ALL_PROCESSES.get(name);
                if (process == null) {
                    process = new MiniProcess(name);
                    ALL_PROCESSES.put(name, process);
                }
            }
        }
        return process;
    }

    public static class MiniProcess {
        public final String name;
        public final List<MiniAppBaseInfo> runningApps = new CopyOnWriteArrayList<>();
        public String preloadType;
        public Messenger messenger;

        public MiniProcess(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "MiniProcess{" + name + ", running=" + runningApps + "}";
        }
    }
}
