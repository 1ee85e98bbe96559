// Stand-in of the mini-program SDK's main-process server interface (outside code not served by Maven): the members its implementation overrides.
package com.tencent.tmfmini.sdk.launcher.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.ResultReceiver;

import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.PreDownloadInfo;
import com.tencent.tmf.mini.api.bean.SearchOptions;
import com.tencent.tmf.mini.api.callback.IDownloadCallback;
import com.tencent.tmf.mini.api.callback.IRecentMiniCallback;
import com.tencent.tmf.mini.api.callback.IpcCallback;
import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmfmini.sdk.launcher.Configuration;
import com.tencent.tmfmini.sdk.launcher.ipc.IMiniServiceManager;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppBaseInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public interface IMiniServer {

    void init(Context context, Configuration configuration, boolean isMainProcess);

    void preloadMiniApp(Bundle params);

    IBinder getBinder();

    boolean sendCmdToMiniProcess(int cmdId, Bundle params, MiniAppInfo currentMiniAppInfo, ResultReceiver callback);

    void registerClientMessenger(String process, Messenger clientMessenger);

    String getSdkVersion();

    String getBaseLibVersion();

    IMiniServiceManager getMiniServiceManager();

    void startMiniApp(Activity activity, MiniAppInfo miniAppInfo, Bundle bundle, ResultReceiver callback);

    MiniAppBaseInfo isRunning(String appId, int verType);

    MiniAppBaseInfo getCurrentForegroundAppletId();

    void requestGlobalConfig();

    void downloadX5Core(Context context);

    boolean x5CoreReady(Context context);

    void onHostAppBackground();

    void loginTmf(String appid, String openid, boolean needUpdateSkey, MiniCallback<Void> callback);

    boolean isLoginOvertime();

    void logoutTmf();

    void logout();

    void addMiniAppToDb(MiniAppInfo miniAppInfo);

    MiniAppInfo getMiniAppInfo(String appId);

    SharedPreferences getSharedPreference(boolean obtainAccount, String spName);

    File getSharedPreferencePath(boolean obtainAccount);

    File getMiniCache(boolean obtainAccount);

    File getExternalMiniCache(boolean obtainAccount);

    File getDatabasePath(boolean obtainAccount);

    File getFilePath(boolean obtainAccount);

    void deleteMiniApp(String appid, boolean isDevTool);

    void deleteMiniApp(String appid, int appType, String apkgUrl, boolean isGame);

    void deleteAllMiniApp();

    void clearMiniCache(String accountId, String appId);

    boolean sendCmdToMiniProcess(String eventId, Bundle params, MiniAppInfo miniAppInfo, IpcCallback callback);

    void getRecentList(IRecentMiniCallback callback);

    void scan(Activity activity);

    JSONObject getScanResult(int requestCode, Intent data);

    void startMiniAppByScan(Activity activity);

    void searchMiniApp(SearchOptions searchOptions, MiniCallback<List<MiniApp>> miniCallback);

    void preDownloadPkg(PreDownloadInfo preDownloadInfo, IDownloadCallback finishCallback);
}
