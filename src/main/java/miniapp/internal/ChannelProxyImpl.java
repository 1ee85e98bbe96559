/*
 * Supplies the host side of the mini app ChannelProxy and is marked with ProxyService as its
 * implementation. Only a few methods do real work. One opens the permission settings fragment with
 * colors picked from the current dark mode, and one builds a JSON description of the device,
 * caching the CPU hardware name in DeviceInfoHelper. The player getters return fresh player
 * objects, and the realtime log method packs log items into a CSRealtimeLogReport and sends it
 * through SharkRequestManager. Every other method does nothing or returns a fixed false, null, 0
 * or true, and none of the empty ones calls its AsyncResult.
 */
package miniapp.internal;

import Protocol.MLogReport.CSRealtimeLogReport;
import Protocol.MLogReport.RealtimeLogReportLine;
import Protocol.MLogReport.SCRealtimeLogReport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import com.tencent.qqmini.R;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmfmini.sdk.annotation.ProxyService;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.auth.UserAuthInfo;
import com.tencent.tmfmini.sdk.launcher.core.manager.ThemeManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AbsVideoPlayer;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.core.proxy.ChannelProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.IFlutterProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.IMediaPlayer;
import com.tencent.tmfmini.sdk.launcher.core.proxy.IMediaPlayerUtil;
import com.tencent.tmfmini.sdk.launcher.core.proxy.IResourceConfProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAIOEntranceProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.model.PluginInfo;
import com.tencent.tmfmini.sdk.launcher.model.RealTimeLogItem;
import com.tencent.tmfmini.sdk.launcher.model.TouchInfo;
import com.tencent.tmfmini.sdk.launcher.ui.MiniFragmentLauncher;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ProxyService(proxy = ChannelProxy.class)
public class ChannelProxyImpl implements ChannelProxy {
    /**
     * Left empty, so nothing is prepared at init time; DeviceInfoHelper.hardware is instead filled
     * lazily by the first getDeviceInfo call.
     */
    @Override
    public void onInitFinish() {

    }

    @Override
    public boolean openPermissionSettingsActivity(Context context, String appId, String appName, int versionType) {
        // The context is cast to Activity below, so callers must pass an Activity or the cast
        // throws ClassCastException. The extras carry the app id, name and version type to the
        // permission fragment, which is started for result with request code 5.
        Intent intent = new Intent();
        intent.putExtra("public_fragment_window_feature", 1);
        intent.putExtra("key_appid", appId);
        intent.putExtra("key_name", appName);
        intent.putExtra("key_app_ver_type", versionType);
        // Dark mode is read once and drives both colors and the last launcher argument, so the
        // fragment and its backgrounds agree: in dark mode both backgrounds are
        // mini_sdk_dark_mode_181818, otherwise the main one is mini_sdk_dark_mode_FFFFFF and the
        // status bar mini_sdk_EFF5F5F5.
        boolean isNightMode = ThemeManager.g().isDarkMode();
        int mainBg = R.color.mini_sdk_dark_mode_FFFFFF;
        if (isNightMode) {
            mainBg = R.color.mini_sdk_dark_mode_181818;
        }
        int statusBg = R.color.mini_sdk_EFF5F5F5;
        if (isNightMode) {
            statusBg = R.color.mini_sdk_dark_mode_181818;
        }
        MiniFragmentLauncher.startDarkModeForResultInMiniProcess((Activity) context, intent, 5, MiniFragmentLauncher.FragmentType.FRAGMENT_PERMISSION_SETTING, mainBg, statusBg, isNightMode);

        // Returns true as soon as the launch call returns; a failed cast or launch shows up as an
        // exception, never as false.
        return true;
    }

    @Override
    public String getDeviceInfo() {

        // abi keeps the legacy Build.CPU_ABI value, while deviceAbi becomes the first entry of
        // SUPPORTED_ABIS on API 21 and up, which Android lists in order of preference; below 21
        // both fields carry the same value.
        String abi = Build.CPU_ABI;
        String deviceAbi = abi;
        if (Build.VERSION.SDK_INT >= 21) {
            deviceAbi = Build.SUPPORTED_ABIS[0];
        }

        int level = DeviceInfoHelper.getBenchmarkLevel();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String system = "Android " + Build.VERSION.RELEASE;
        String platform = "android";

        // read and cache the CPU hardware name once
        if (DeviceInfoHelper.hardware == null) {
            // hardware is a static field shared by all calls and is only filled while null, so a
            // successful read, or a failure that stores an empty string, is reused; a cpuinfo
            // without any hardware line leaves it null, and the file is read again on the next
            // call.
            BufferedReader br = null;
            FileReader fr = null;
            try {
                fr = new FileReader("/proc/cpuinfo");
                br = new BufferedReader(fr, 1024);
                String line = null;
                while ((line = br.readLine()) != null) {
                    // The match ignores case, takes the trimmed segment between the first and
                    // second colon, and stops at the first hit; a matching line with no colon
                    // makes index 1 throw, which the catch turns into an empty hardware string.
                    if (line.toLowerCase().startsWith("hardware")) {
                        DeviceInfoHelper.hardware = line.split(":")[1].trim();
                        break;
                    }
                }
            } catch (Exception e) {
                DeviceInfoHelper.hardware = "";
            } finally {
                // Close errors are swallowed so they cannot change the device info that is
                // returned.
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (fr != null) {
                        fr.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        // cpuType can be null when no hardware line was found; Android's JSONObject.put with a
        // null value removes the key, so cpuType is then missing from the JSON.
        String cpuType = DeviceInfoHelper.hardware;
        // Total memory is divided by 1024 twice, so 4294967296 becomes 4096 before being turned
        // into a string; unlike benchmarkLevel, memorySize is therefore stored as a JSON string.
        String memorySize = String.valueOf(DeviceInfoHelper.getTotalMemory() / 1024 / 1024);

        JSONObject json = new JSONObject();
        try {
            json.put("abi", abi);
            json.put("deviceAbi", deviceAbi);
            json.put("benchmarkLevel", level);
            json.put("brand", brand);
            json.put("model", model);
            json.put("system", system);
            json.put("platform", platform);
            json.put("cpuType", cpuType);
            json.put("memorySize", memorySize);

        } catch (JSONException e) {
            // On a JSON error the caller gets null rather than a partly filled object, so callers
            // of getDeviceInfo must handle null.
            return null;
        }

        return json.toString();
    }

    /**
     * Like every other empty body in this class, this never invokes asyncResult, so a caller
     * waiting on the callback receives neither success nor failure.
     */
    @Override
    public void checkBindingState(String uin, String pagekey, int recommendType, AsyncResult asyncResult) {

    }

    @Override
    public void checkOfferId(String appId, String offerId, AsyncResult asyncResult) {

    }

    @Override
    public void getMidasConsumeResult(String appId, String offerId, int billNo, int providerType, int amount, int open_id, int openKey, String encyType, String platform, AsyncResult asyncResult) {

    }

    @Override
    public void report(byte[] data, String appVersion, String reportType, AsyncResult asyncResult) {

    }

    @Override
    public void checkWxPayUrl(String appId, String url, AsyncResult asyncResult) {
    }

    @Override
    public void uploadUserLog(String appId) {

    }

    @Override
    public void getGdtAdInfo(String baseLibVer, int adId, String path, AsyncResult asyncResult) {
    }

    @Override
    public void setUserCloudStorage(String appId, HashMap<String, String> kvData, AsyncResult asyncResult) {
    }

    @Override
    public void setUserAppTop(MiniAppInfo miniAppInfo, AsyncResult asyncResult) {
    }

    /**
     * The boolean stubs such as this one return false without using any argument or starting any
     * activity.
     */
    @Override
    public boolean startAddFriendActivity(Context context, String options, String jumpURL, String cookie) {
        return false;
    }

    @Override
    public String decodeQR(byte[] imageData, int width, int height, int top, int left, int right, int bottom) {
        return null;
    }

    @Override
    public boolean updateBaseLib(String baseLibVersion, boolean localSDK, boolean isTestBaseLib, AsyncResult asyncResult) {
        return false;
    }

    /**
     * Each call builds a new VideoPlayerImpl, so players are never shared between callers;
     * getMediaPlayer below does the same with MediaPlayerImpl.
     */
    @Override
    public AbsVideoPlayer getVideoPlayer() {
        return new VideoPlayerImpl();
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return new MediaPlayerImpl();
    }

    @Override
    public void getUserInfo(String appId, boolean isGameDomain, String fileId, AsyncResult asyncResult) {
    }

    @Override
    public void getUserHealthData(String appId, AsyncResult asyncResult) {
    }

    @Override
    public void startDownloadX5(IMiniAppContext miniAppContext) {
    }

    @Override
    public boolean setWebviewCookie(Context context, String domain) {
        return false;
    }

    @Override
    public void getFriendCloudStorage(String appId, String[] fids, AsyncResult asyncResult) {
    }

    @Override
    public void addPhoneNumber(String appId, String phoneNumber, String verifyCode, int verifyCodeId, AsyncResult asyncResult) {
    }

    @Override
    public void launchAddPhoneNumberFragment(Activity activity, Intent intent, int requestCode) {
    }

    @Override
    public void launchPhoneNumberManagementFragment(Activity activity, Intent intent, int requestCode) {
    }

    @Override
    public void launchSubMsgPermissionSettingFragment(Activity activity, Intent intent, int requestCode) {
    }

    @Override
    public void getRobotUin(String appId, AsyncResult asyncResult) {
    }

    @Override
    public boolean openRobotProfileCard(Context context, String appId, String robotUin) {
        return false;
    }

    @Override
    public void getTcbTicket(String appId, String envId, AsyncResult asyncResult) {
    }

    @Override
    public void getUserInfoOpenData(String appId, String extraInfo, String[] scope, AsyncResult asyncResult) {
    }

    @Override
    public void getContainerInfoById(String appId, String type, String id, AsyncResult asyncResult) {

    }

    @Override
    public void downloadQQBrowser(String appId) {

    }

    @Override
    public void getGroupShareInfo(String appId, String shareTicket, AsyncResult asyncResult) {

    }

    @Override
    public void login(String appId, AsyncResult asyncResult) {

    }

    /**
     * Returns a fixed 0 whatever the device clock says, so anything derived from server time sees
     * zero.
     */
    @Override
    public long getServerTime() {
        return 0;
    }

    @Override
    public void checkSession(String appId, AsyncResult asyncResult) {

    }

    @Override
    public void removeUserCloudStorage(String appId, String[] keys, AsyncResult asyncResult) {

    }

    @Override
    public boolean wnsCgiRequest(JSONObject cgi, AsyncResult asyncResult) {
        return false;
    }

    @Override
    public void getAppInfoById(String appId, String outAppId, String outQua4, String outQua3, AsyncResult asyncResult) {

    }

    @Override
    public void getAppInfoByLink(String appId, int source, AsyncResult asyncResult) {

    }

    @Override
    public void getPhoneNumber(String appId, AsyncResult asyncResult) {

    }

    @Override
    public Drawable getGifDrawable(String path) {
        return null;
    }

    @Override
    public void dataReport(byte[] data, AsyncResult asyncResult) {

    }

    @Override
    public void springHbReport(String appId, int c2cType, int fromScene, Map<String, String> data, String cookie) {

    }

    @Override
    public void getGameTaskTicket(String appId, AsyncResult asyncResult) {

    }

    @Override
    public void getUserInfoExtra(String appId, AsyncResult asyncResult) {

    }

    @Override
    public boolean openGroup(Context context, String groupId, AsyncResult callback) {
        return false;
    }

    @Override
    public void joinGroupByTags(String appId, String[] tags, AsyncResult asyncResult) {

    }

    @Override
    public void delPhoneNumber(String appId, String phoneNumber, AsyncResult asyncResult) {

    }

    /**
     * Screen capture is allowed on every call; this is one of the few fixed answers in the class
     * that is true.
     */
    @Override
    public boolean enableScreenCapture() {
        return true;
    }

    @Override
    public void getContentAccelerate(String appId, String url, int call_from, Map<String, String> finderAccessReportInfo, AsyncResult asyncResult) {

    }

    @Override
    public void getMiniAppStoreAppList(int sortType, AsyncResult asyncResult) {

    }

    /**
     * This and getMiniAIOEntranceView return null, so callers must check the result before use.
     */
    @Override
    public IFlutterProxy getFlutterProxy() {
        return null;
    }

    @Override
    public MiniAIOEntranceProxy getMiniAIOEntranceView(Context context, String fromURl) {
        return null;
    }

    @Override
    public IMediaPlayerUtil getMediaPlayerUtil() {
        // A new pass-through helper is built per call: getUrl hands back its input unchanged, and
        // getContentFlag answers 0 for every URL.
        return new IMediaPlayerUtil() {
            @Override
            public String getUrl(String originalUrl) {
                return originalUrl;
            }

            @Override
            public int getContentFlag(String url) {
                return 0;
            }
        };
    }

    @Override
    public void updateTouchInfoList(ArrayList<TouchInfo> touchInfoList) {

    }

    @Override
    public void getAppInfoById(String appId, String invokeChannel, String navigateExtData, AsyncResult asyncResult) {

    }

    @Override
    public void getGroupCloudStorage(String appId, String openGid, String[] keys, AsyncResult asyncResult) {

    }

    @Override
    public void checkNavigateRight(String appId, String target, AsyncResult asyncResult) {

    }

    @Override
    public void addGroupApp(IMiniAppContext miniAppContext, AsyncResult asyncResult) {

    }

    @Override
    public void setPersonalizeInfo(String appId, String modelId, int optype, String title, String cover, AsyncResult asyncResult) {

    }

    @Override
    public boolean startBrowserSupportHeaderActivityForResult(Activity context, String url, Bundle extraData, int requestCode) {
        return false;
    }

    @Override
    public boolean jump2PublicAccount(Context context, String pathJson, String callback) {
        return false;
    }

    @Override
    public boolean addPublicAccount(String appId, String accountId, AsyncResult asyncResult) {
        return false;
    }

    @Override
    public void insertBookShelf(String userKey, String bookId, ArrayList<String> idList, AsyncResult asyncResult) {

    }

    @Override
    public void updateBookshelfReadtime(String userKey, String bookId, String chapterId, AsyncResult asyncResult) {

    }

    @Override
    public void ffmpegExecCommand(String[] args, ICommandListenr iCommandListenr) {

    }

    @Override
    public boolean startTransparentBrowserActivityForResult(Activity context, String url, Bundle extraData, int requestCode) {
        return false;
    }

    @Override
    public void queryBookShelf(String userKey, ArrayList<String> idList, AsyncResult asyncResult) {

    }

    @Override
    public void getGameLaunchConfig(String appId, AsyncResult asyncResult) {

    }

    @Override
    public void getGdtAd(String baseLibVer, int adId, String posId, String trace_id, String path, HashMap<String, String> params, AsyncResult asyncResult) {

    }

    @Override
    public void doGameRaffle(String appId, String activityId, AsyncResult asyncResult) {

    }

    @Override
    public void queryMiniGameUserAgreement(String appId, AsyncResult asyncResult) {

    }

    @Override
    public void getLatestUserKey(String appId, AsyncResult asyncResult) {

    }

    @Override
    public void getNativeAppInfoForJump(String appId, String ext_Info, String callId, int scene, AsyncResult asyncResult) {

    }

    @Override
    public void signMiniGameUserAgreement(String appId, String agreementVersion, AsyncResult asyncResult) {

    }

    @Override
    public void batchGetContact(ArrayList<String> idList, AsyncResult asyncResult) {

    }

    @Override
    public void getFormId(String appId, AsyncResult asyncResult) {

    }

    @Override
    public void getGroupAppStatus(IMiniAppContext context, String groupId, AsyncResult asyncResult) {

    }

    @Override
    public void getGameRaffleMaterial(String appId, String activityId, AsyncResult asyncResult) {

    }

    @Override
    public void getAuthList(String appId, AuthListResult asyncResult) {

    }

    @Override
    public boolean startChooseMessageFileActivityForResult(Activity context, int count, String from, int requestCode) {
        return false;
    }

    @Override
    public void getAuthListForSubscribe(String appId, AsyncResult asyncResult) {

    }

    @Override
    public void verifyPlugin(String appId, ArrayList<PluginInfo> pluginList, AsyncResult asyncResult) {

    }


    @Override
    public boolean startRedpacketTranslucentBrowserActivityForResult(Activity context, String url, Bundle extraData, int requestCode) {
        return false;
    }

    @Override
    public void syncForceGroundAndRefreshBadge(Activity activity, String appId, String extra) {

    }

    @Override
    public boolean openQzonePublish(IMiniAppContext miniAppContext, Activity activity, String content, MiniAppInfo miniAppInfo) {
        return false;
    }

    @Override
    public void reportExecute(String appId, int page, String extraData, String eventStr, AsyncResult asyncResult) {

    }

    @Override
    public void sendVerifySmsCodeRequest(String appId, String phoneNumber, String ext, AsyncResult asyncResult) {

    }

    @Override
    public void sendSmsCodeRequest(String url, String subType, AsyncResult asyncResult) {

    }

    @Override
    public boolean updateEntryList(String data) {
        return false;
    }

    @Override
    public void transForRoomId(String appId, String roomId, AsyncResult asyncResult) {

    }

    @Override
    public void setAuth(String appId, UserAuthInfo userAuthInfo, AsyncResult asyncResult) {

    }


    @Override
    public void getUserCloudStorage(String appId, String[] keys, AsyncResult asyncResult) {

    }

    @Override
    public JSONArray getChooseMessageTempFilesArray(Intent data) {
        return null;
    }

    @Override
    public void reportTrafficFlow(int flag, String appId, String scene, String pkgName, int flow) {

    }

    @Override
    public void queryCurrency(String openId, String appId, int balance, int scene, AsyncResult asyncResult) {

    }

    @Override
    public void getUserSetting(String appId, String pageKey, String type, ArrayList<String> gpas, AsyncResult asyncResult) {
    }

    @Override
    public boolean tianshuRequestAdv(Context context, String adv, int miniAppkey, int sceneId, int unionId, AsyncResult asyncResult) {
        return false;
    }


    @Override
    public String getUserTheme() {
        return null;
    }

    /**
     * A fixed rate of 0 is returned for every app.
     */
    @Override
    public int getRunTimeReportRate() {
        return 0;
    }

    @Override
    public SoLoaderOption getTissueSoLoaderOption() {
        return null;
    }

    @Override
    public void reportBeacon(BeaconReportCategory val, String appId, Map<String, String> appType) {
    }

    @Override
    public void reportBeacon(BeaconReportCategory val, String appId, Map<String, String> appType, boolean type, boolean isOnly) {
    }

    @Override
    public void httpReport(Bundle bundle) {
    }

    /**
     * Always reports that this is not a Google Play build.
     */
    @Override
    public boolean isGooglePlayVersion() {
        return false;
    }

    @Override
    public void realTimeLogReport(String page, String jsLibVer, String mnpId, String[] chunks,
                                  ArrayList<RealTimeLogItem> logs, AsyncResult asyncResult) {

        QMLog.d("realTimeLog", "do inner report");
        // The sdkVer field is filled from the host app version obtained through MiniAppProxy, not
        // from jsLibVer.
        String appVersion = ProxyManager.get(MiniAppProxy.class).getAppVersion();
        // 封装数据，发起请求
        CSRealtimeLogReport csRealtimeLogReport = new CSRealtimeLogReport();
        // page, jsLibVer and mnpId pass through unchanged, while logName is fixed to realtime_mini
        // for every report.
        csRealtimeLogReport.jsLibVer = jsLibVer;
        csRealtimeLogReport.page = page;
        csRealtimeLogReport.sdkVer = appVersion;
        csRealtimeLogReport.mnpId = mnpId;
        csRealtimeLogReport.logName = "realtime_mini";
        // There is one report line per log item, in list order; logs must not be null. An empty
        // list yields an empty lines array that is still sent, and every line refers to the same
        // chunks array as its filter message.
        RealtimeLogReportLine[] realtimeLogReportLines = new RealtimeLogReportLine[logs.size()];
        for (int i = 0; i < logs.size(); i++) {
            RealTimeLogItem logItem = logs.get(i);
            RealtimeLogReportLine line = new RealtimeLogReportLine();
            line.fileterMsg = chunks;
            line.content = logItem.msg;
            line.time = logItem.time;
            line.level = logItem.level;
            realtimeLogReportLines[i] = line;
        }
        csRealtimeLogReport.lines = realtimeLogReportLines;
        // The LogReport switch is read with true as its fallback; when the switch is off nothing
        // is sent and asyncResult is never called, so the report is dropped without notice.
        boolean isSwitchOpen = ProxyManager.get(IResourceConfProxy.class).getBooleanOption("LogReport", true);
        if (isSwitchOpen) {
            SharkRequestManager requestManager = SharkRequestManager.getInstance();
            SCRealtimeLogReport scRealtimeLogReport = new SCRealtimeLogReport();
            SharkExtra extra = new SharkExtra();
            // 3432 is the shark command id of the realtime log report
            QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3432, csRealtimeLogReport, null);
            // SharkCallbackAdapter wraps asyncResult, so the outcome of send reaches the caller
            // only through it; a new SharkExtra is created for each request.
            requestManager.send(new SharkRequest(3432, csRealtimeLogReport, scRealtimeLogReport, 0, 60000L, extra), new SharkCallbackAdapter(asyncResult));
        }
    }

}
