// Stand-in of the mini-program SDK's channel proxy (outside code not served by Maven): the members its implementation overrides.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.auth.UserAuthInfo;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.model.PluginInfo;
import com.tencent.tmfmini.sdk.launcher.model.RealTimeLogItem;
import com.tencent.tmfmini.sdk.launcher.model.TouchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host's side of the JS APIs that need a platform service (payment, groups, reports, browser
 * pages, media players, ...).
 */
public interface ChannelProxy {

    interface ICommandListenr {
    }

    interface AuthListResult {
    }

    class SoLoaderOption {
    }

    enum BeaconReportCategory {
    }

    void onInitFinish();

    boolean openPermissionSettingsActivity(Context context, String appId, String appName, int versionType);

    String getDeviceInfo();

    void checkBindingState(String uin, String pagekey, int recommendType, AsyncResult asyncResult);

    void checkOfferId(String appId, String offerId, AsyncResult asyncResult);

    void getMidasConsumeResult(String appId, String offerId, int billNo, int providerType, int amount, int open_id, int openKey, String encyType, String platform, AsyncResult asyncResult);

    void report(byte[] data, String appVersion, String reportType, AsyncResult asyncResult);

    void checkWxPayUrl(String appId, String url, AsyncResult asyncResult);

    void uploadUserLog(String appId);

    void getGdtAdInfo(String baseLibVer, int adId, String path, AsyncResult asyncResult);

    void setUserCloudStorage(String appId, HashMap<String, String> kvData, AsyncResult asyncResult);

    void setUserAppTop(MiniAppInfo miniAppInfo, AsyncResult asyncResult);

    boolean startAddFriendActivity(Context context, String options, String jumpURL, String cookie);

    String decodeQR(byte[] imageData, int width, int height, int top, int left, int right, int bottom);

    boolean updateBaseLib(String baseLibVersion, boolean localSDK, boolean isTestBaseLib, AsyncResult asyncResult);

    AbsVideoPlayer getVideoPlayer();

    IMediaPlayer getMediaPlayer();

    void getUserInfo(String appId, boolean isGameDomain, String fileId, AsyncResult asyncResult);

    void getUserHealthData(String appId, AsyncResult asyncResult);

    void startDownloadX5(IMiniAppContext miniAppContext);

    boolean setWebviewCookie(Context context, String domain);

    void getFriendCloudStorage(String appId, String[] fids, AsyncResult asyncResult);

    void addPhoneNumber(String appId, String phoneNumber, String verifyCode, int verifyCodeId, AsyncResult asyncResult);

    void launchAddPhoneNumberFragment(Activity activity, Intent intent, int requestCode);

    void launchPhoneNumberManagementFragment(Activity activity, Intent intent, int requestCode);

    void launchSubMsgPermissionSettingFragment(Activity activity, Intent intent, int requestCode);

    void getRobotUin(String appId, AsyncResult asyncResult);

    boolean openRobotProfileCard(Context context, String appId, String robotUin);

    void getTcbTicket(String appId, String envId, AsyncResult asyncResult);

    void getUserInfoOpenData(String appId, String extraInfo, String[] scope, AsyncResult asyncResult);

    void getContainerInfoById(String appId, String type, String id, AsyncResult asyncResult);

    void downloadQQBrowser(String appId);

    void getGroupShareInfo(String appId, String shareTicket, AsyncResult asyncResult);

    void login(String appId, AsyncResult asyncResult);

    long getServerTime();

    void checkSession(String appId, AsyncResult asyncResult);

    void removeUserCloudStorage(String appId, String[] keys, AsyncResult asyncResult);

    boolean wnsCgiRequest(JSONObject cgi, AsyncResult asyncResult);

    void getAppInfoById(String appId, String outAppId, String outQua4, String outQua3, AsyncResult asyncResult);

    void getAppInfoByLink(String appId, int source, AsyncResult asyncResult);

    void getPhoneNumber(String appId, AsyncResult asyncResult);

    Drawable getGifDrawable(String path);

    void dataReport(byte[] data, AsyncResult asyncResult);

    void springHbReport(String appId, int c2cType, int fromScene, Map<String, String> data, String cookie);

    void getGameTaskTicket(String appId, AsyncResult asyncResult);

    void getUserInfoExtra(String appId, AsyncResult asyncResult);

    boolean openGroup(Context context, String groupId, AsyncResult callback);

    void joinGroupByTags(String appId, String[] tags, AsyncResult asyncResult);

    void delPhoneNumber(String appId, String phoneNumber, AsyncResult asyncResult);

    boolean enableScreenCapture();

    void getContentAccelerate(String appId, String url, int call_from, Map<String, String> finderAccessReportInfo, AsyncResult asyncResult);

    void getMiniAppStoreAppList(int sortType, AsyncResult asyncResult);

    IFlutterProxy getFlutterProxy();

    MiniAIOEntranceProxy getMiniAIOEntranceView(Context context, String fromURl);

    IMediaPlayerUtil getMediaPlayerUtil();

    void updateTouchInfoList(ArrayList<TouchInfo> touchInfoList);

    void getAppInfoById(String appId, String invokeChannel, String navigateExtData, AsyncResult asyncResult);

    void getGroupCloudStorage(String appId, String openGid, String[] keys, AsyncResult asyncResult);

    void checkNavigateRight(String appId, String target, AsyncResult asyncResult);

    void addGroupApp(IMiniAppContext miniAppContext, AsyncResult asyncResult);

    void setPersonalizeInfo(String appId, String modelId, int optype, String title, String cover, AsyncResult asyncResult);

    boolean startBrowserSupportHeaderActivityForResult(Activity context, String url, Bundle extraData, int requestCode);

    boolean jump2PublicAccount(Context context, String pathJson, String callback);

    boolean addPublicAccount(String appId, String accountId, AsyncResult asyncResult);

    void insertBookShelf(String userKey, String bookId, ArrayList<String> idList, AsyncResult asyncResult);

    void updateBookshelfReadtime(String userKey, String bookId, String chapterId, AsyncResult asyncResult);

    void ffmpegExecCommand(String[] args, ICommandListenr iCommandListenr);

    boolean startTransparentBrowserActivityForResult(Activity context, String url, Bundle extraData, int requestCode);

    void queryBookShelf(String userKey, ArrayList<String> idList, AsyncResult asyncResult);

    void getGameLaunchConfig(String appId, AsyncResult asyncResult);

    void getGdtAd(String baseLibVer, int adId, String posId, String trace_id, String path, HashMap<String, String> params, AsyncResult asyncResult);

    void doGameRaffle(String appId, String activityId, AsyncResult asyncResult);

    void queryMiniGameUserAgreement(String appId, AsyncResult asyncResult);

    void getLatestUserKey(String appId, AsyncResult asyncResult);

    void getNativeAppInfoForJump(String appId, String ext_Info, String callId, int scene, AsyncResult asyncResult);

    void signMiniGameUserAgreement(String appId, String agreementVersion, AsyncResult asyncResult);

    void batchGetContact(ArrayList<String> idList, AsyncResult asyncResult);

    void getFormId(String appId, AsyncResult asyncResult);

    void getGroupAppStatus(IMiniAppContext context, String groupId, AsyncResult asyncResult);

    void getGameRaffleMaterial(String appId, String activityId, AsyncResult asyncResult);

    void getAuthList(String appId, AuthListResult asyncResult);

    boolean startChooseMessageFileActivityForResult(Activity context, int count, String from, int requestCode);

    void getAuthListForSubscribe(String appId, AsyncResult asyncResult);

    void verifyPlugin(String appId, ArrayList<PluginInfo> pluginList, AsyncResult asyncResult);

    boolean startRedpacketTranslucentBrowserActivityForResult(Activity context, String url, Bundle extraData, int requestCode);

    void syncForceGroundAndRefreshBadge(Activity activity, String appId, String extra);

    boolean openQzonePublish(IMiniAppContext miniAppContext, Activity activity, String content, MiniAppInfo miniAppInfo);

    void reportExecute(String appId, int page, String extraData, String eventStr, AsyncResult asyncResult);

    void sendVerifySmsCodeRequest(String appId, String phoneNumber, String ext, AsyncResult asyncResult);

    void sendSmsCodeRequest(String url, String subType, AsyncResult asyncResult);

    boolean updateEntryList(String data);

    void transForRoomId(String appId, String roomId, AsyncResult asyncResult);

    void setAuth(String appId, UserAuthInfo userAuthInfo, AsyncResult asyncResult);

    void getUserCloudStorage(String appId, String[] keys, AsyncResult asyncResult);

    JSONArray getChooseMessageTempFilesArray(Intent data);

    void reportTrafficFlow(int flag, String appId, String scene, String pkgName, int flow);

    void queryCurrency(String openId, String appId, int balance, int scene, AsyncResult asyncResult);

    void getUserSetting(String appId, String pageKey, String type, ArrayList<String> gpas, AsyncResult asyncResult);

    boolean tianshuRequestAdv(Context context, String adv, int miniAppkey, int sceneId, int unionId, AsyncResult asyncResult);

    String getUserTheme();

    int getRunTimeReportRate();

    SoLoaderOption getTissueSoLoaderOption();

    void reportBeacon(BeaconReportCategory val, String appId, Map<String, String> appType);

    void reportBeacon(BeaconReportCategory val, String appId, Map<String, String> appType, boolean type, boolean isOnly);

    void httpReport(Bundle bundle);

    boolean isGooglePlayVersion();

    void realTimeLogReport(String page, String jsLibVer, String mnpId, String[] chunks, ArrayList<RealTimeLogItem> logs, AsyncResult asyncResult);
}
