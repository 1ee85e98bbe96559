package com.tencent.tmfmini.sdk.server;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.tencent.tmf.mini.api.callback.IpcCallback;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.MiniProcessorConfig;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.core.proxy.SharkProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.server.launch.LaunchStrategy;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The main-process service that starts mini programs in their processes and talks to them: the
 * registered process configs (app, game, internal), one launch strategy each for apps and games,
 * commands to a running app's process, and the callbacks of commands sent by event id.
 */
public class LaunchManagerService {

    private static final String TAG = "minisdk-start_LaunchManagerService";

    public final LinkedList<MiniProcessorConfig> appProcessConfigs = new LinkedList<>();
    public final LinkedList<MiniProcessorConfig> gameProcessConfigs = new LinkedList<>();
    public final LinkedList<MiniProcessorConfig> internalProcessConfigs = new LinkedList<>();

    public LaunchStrategy appLaunchStrategy;
    public LaunchStrategy gameLaunchStrategy;

    /** Callbacks of commands sent by event id, by callback id; see MiniServer.sendCmdToMiniProcess. */
    public final Map<String, WeakReference<IpcCallback>> ipcCallbacks = new ConcurrentHashMap<>();

    /** Receives the answers of event commands: the callback id is in the answer's data, code 0 is success. */
    public final ResultReceiver ipcResultReceiver = new ResultReceiver(ThreadManager.getUIHandler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            String cbId = resultData == null ? null : resultData.getString("main_call_mini_callback_id");
            WeakReference<IpcCallback> ref = cbId == null ? null : ipcCallbacks.remove(cbId);
            IpcCallback callback = ref == null ? null : ref.get();
            if (callback != null) {
                callback.result(resultCode == 0, resultData);
            } else {
                QMLog.w(TAG, "no callback for ipc result " + cbId);
            }
        }
    };

    /** What the service is registered under ("LAUNCH_SERVICE") for the mini processes. */
    public final IBinder binder = new Binder();

    private Context context;

    public void init(Context context, boolean isMainProcess) {
        this.context = context;
        QMLog.i(TAG, "init, mainProcess=" + isMainProcess);
        ensureReady();
    }

    /**
     * Creates the launch strategies on first use.
     */
    public synchronized void ensureReady() {
        if (appLaunchStrategy == null) {
            appLaunchStrategy = new LaunchStrategy(context);
        }
        if (gameLaunchStrategy == null) {
            gameLaunchStrategy = new LaunchStrategy(context);
        }
    }

    public boolean isGameProcess(String processName) {
        for (MiniProcessorConfig config : gameProcessConfigs) {
            if (TextUtils.equals(config.processName, processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the global config from the gateway (domain lists, base library, sensitive APIs).
     */
    public void requestGlobalConfig() {
        SharkProxy sharkProxy = ProxyManager.get(SharkProxy.class);
        if (sharkProxy == null) {
            return;
        }
        sharkProxy.requestConfig(new AsyncResult() {
            @Override
            public void onReceiveResult(boolean isSuccess, JSONObject result) {
                QMLog.i(TAG, "requestGlobalConfig " + (isSuccess ? "ok" : "failed") + ": " + result);
            }
        });
    }

    public void startMiniApp(Activity activity, MiniAppInfo miniAppInfo, Bundle bundle, ResultReceiver callback) {
        ensureReady();
        LaunchStrategy strategy = miniAppInfo.isEngineTypeMiniGame() ? gameLaunchStrategy : appLaunchStrategy;
        strategy.startMiniApp(activity, miniAppInfo, bundle, callback);
    }

    /**
     * Sends cmdId to the process that runs miniAppInfo's app (the foreground app's when it is
     * null). The message carries the params, the app and the receiver of the answer. Returns false
     * when no such process has registered its messenger.
     */
    public boolean sendCmdToMiniProcess(int cmdId, Bundle params, MiniAppInfo miniAppInfo, ResultReceiver callback) {
        ensureReady();
        LaunchStrategy.MiniProcess process = null;
        String appId = miniAppInfo != null ? miniAppInfo.appId : null;
        if (appId == null) {
            MiniAppBaseInfo foreground = appLaunchStrategy.getCurrentForegroundMiniApp();
            appId = foreground == null ? null : foreground.appId;
        }
        if (appId != null) {
            process = appLaunchStrategy.getProcessByAppId(appId);
            if (process == null) {
                process = gameLaunchStrategy.getProcessByAppId(appId);
            }
        }
        if (process == null || process.messenger == null) {
            QMLog.w(TAG, "sendCmdToMiniProcess " + cmdId + ": no process for " + appId);
            return false;
        }
        Message message = Message.obtain(null, cmdId);
        Bundle data = params == null ? new Bundle() : new Bundle(params);
        if (miniAppInfo != null) {
            data.putParcelable("mini_appinfo", miniAppInfo);
        }
        data.putParcelable("mini_result_receiver", callback);
        message.setData(data);
        try {
            process.messenger.send(message);
            return true;
        } catch (RemoteException e) {
            QMLog.e(TAG, "sendCmdToMiniProcess " + cmdId + " failed", e);
            return false;
        }
    }
}
