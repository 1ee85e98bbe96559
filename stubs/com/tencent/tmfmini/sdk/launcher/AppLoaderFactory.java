// Stand-in of the mini-program SDK's loader entry point (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.tencent.tmfmini.sdk.core.MiniAppEnv;
import com.tencent.tmfmini.sdk.core.manager.ActivityResultManager;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo;
import com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener;
import com.tencent.tmfmini.sdk.launcher.shell.IMiniServer;
import com.tencent.tmfmini.sdk.utils.ProcessUtil;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * Holds the main-process server and the SDK services. Everything runs in the host's process, so
 * this process is the main one and also hosts the mini programs' pages.
 */
public final class AppLoaderFactory {

    private static final String TAG = "AppLoaderFactory";
    private static final String MINI_SERVER_CLASS = "com.tencent.tmfmini.sdk.server.MiniServer";
    private static final AppLoaderFactory INSTANCE = new AppLoaderFactory();

    private volatile IMiniServer miniServer;
    private final AppBrandProxy appBrandProxy = new AppBrandProxy();

    private AppLoaderFactory() {
    }

    public static AppLoaderFactory g() {
        return INSTANCE;
    }

    /**
     * The host Application (the SDK is used from it, so it exists once any app code runs).
     */
    public Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            QMLog.e(TAG, "no application", e);
            return null;
        }
    }

    public boolean isMainProcess() {
        Context context = getContext();
        if (context == null) {
            return true;
        }
        String name = ProcessUtil.getCurrentProcessName(context);
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }

    /**
     * Creates the server on first use (its constructor is private) and initialises it with this
     * process as the one mini-program process.
     */
    public IMiniServer getMiniServer() {
        if (miniServer == null) {
            synchronized (this) {
                if (miniServer == null) {
                    try {
                        Constructor<?> ctor = Class.forName(MINI_SERVER_CLASS).getDeclaredConstructor();
                        ctor.setAccessible(true);
                        miniServer = (IMiniServer) ctor.newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot create " + MINI_SERVER_CLASS, e);
                    }
                    Context context = getContext();
                    if (context != null) {
                        Configuration configuration = new Configuration();
                        configuration.processInfoList.add(new Configuration.ProcessInfo(
                                MiniProcessorConfig.ProcessType.MINI_APP, context.getPackageName(),
                                null, null, null, 1));
                        try {
                            miniServer.init(context, configuration, isMainProcess());
                        } catch (RuntimeException e) {
                            QMLog.e(TAG, "MiniServer init failed", e);
                        }
                    }
                }
            }
        }
        return miniServer;
    }

    public ProxyManager getProxyManager() {
        return ProxyManager.g();
    }

    public MiniAppEnv getMiniAppEnv() {
        return MiniAppEnv.g();
    }

    public AppBrandProxy getAppBrandProxy() {
        return appBrandProxy;
    }

    public void addActivityResultListener(IActivityResultListener listener) {
        ActivityResultManager.g().addActivityResultListener(listener);
    }

    public void removeActivityResultListener(IActivityResultListener listener) {
        ActivityResultManager.g().removeActivityResultListener(listener);
    }

    public SharedPreferences getSharedPreference(boolean obtainAccount, String spName) {
        return getMiniServer().getSharedPreference(obtainAccount, spName);
    }

    public File getSharedPreferencePath(boolean obtainAccount) {
        return getMiniServer().getSharedPreferencePath(obtainAccount);
    }

    public File getMiniCache(boolean obtainAccount) {
        return getMiniServer().getMiniCache(obtainAccount);
    }

    public File getExternalMiniCache(boolean obtainAccount) {
        return getMiniServer().getExternalMiniCache(obtainAccount);
    }

    public File getDatabasePath(boolean obtainAccount) {
        return getMiniServer().getDatabasePath(obtainAccount);
    }

    public File getFilePath(boolean obtainAccount) {
        return getMiniServer().getFilePath(obtainAccount);
    }

    public MiniAppBaseInfo isRunning(String appId, int verType) {
        return getMiniServer().isRunning(appId, verType);
    }

    /**
     * A mini process's channel to the main process's plugins. The pages run in the main process
     * here, so no command has a receiver: each fails at once (result code -1).
     */
    public static final class AppBrandProxy {
        public void sendCmd(String cmd, Bundle params, ResultReceiver callback) {
            QMLog.w(TAG, "sendCmd " + cmd + ": no separate mini process");
            if (callback != null) {
                callback.send(-1, null);
            }
        }
    }
}
