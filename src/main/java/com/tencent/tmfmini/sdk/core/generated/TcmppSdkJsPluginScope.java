/*
 * Builds two static registries during class initialization: a list of plugin classes marked for
 * preloading, and a map from event-name strings to the plugin class that handles each event. Many
 * names share one class, so a single plugin type covers a whole family of calls, such as the
 * storage, file-system or payment groups. The class holds no instance state. Readers use the two
 * public fields directly, and both are filled before any access to them completes, because the
 * static block runs as part of class initialization.
 */
package com.tencent.tmfmini.sdk.core.generated;

import com.tencent.tmfmini.sdk.plugins.NavigationJsPlugin;
import com.tencent.tmfmini.sdk.plugins.SchemeJsPlugin;

import miniapp.internal.BatteryJsPlugin;
import miniapp.internal.BookshelfJsPlugin;
import miniapp.internal.FavoritesJsPlugin;
import miniapp.internal.ScreenJsPlugin;
import miniapp.internal.AccountInfoJsPlugin;
import miniapp.internal.DesktopShortcutJsPlugin;
import miniapp.internal.StorageJsPlugin;
import miniapp.internal.InterstitialAdJsPlugin;
import miniapp.internal.LoginJsPlugin;
import miniapp.internal.PhoneJsPlugin;
import miniapp.internal.FeedbackJsPlugin;
import miniapp.internal.SystemInfoJsPlugin;
import miniapp.internal.RewardedVideoJsPlugin;
import miniapp.internal.AppManageJsPlugin;
import miniapp.internal.NetworkJsPlugin;
import miniapp.internal.NativePluginJsPlugin;
import miniapp.internal.VoIPChatJsPlugin;
import miniapp.internal.NativePageJsPlugin;
import miniapp.internal.VibrateJsPlugin;
import miniapp.internal.BackgroundFetchJsPlugin;
import miniapp.internal.CloudStorageJsPlugin;
import miniapp.internal.SubscribeMessageJsPlugin;
import miniapp.internal.DownloadUploadJsPlugin;
import miniapp.internal.ReportJsPlugin;
import miniapp.internal.KeyboardJsPlugin;
import miniapp.internal.ShareJsPlugin;
import miniapp.internal.ContactJsPlugin;
import miniapp.internal.FileSystemPlugin;
import miniapp.internal.UpdateAppJsPlugin;
import miniapp.internal.GroupJsPlugin;
import miniapp.internal.PaymentJsPlugin;
import miniapp.internal.RequestJsPlugin;
import miniapp.internal.UiJsPlugin;
import miniapp.internal.AppBoxJsPlugin;
import miniapp.internal.BannerAdJsPlugin;
import miniapp.internal.DebugJsPlugin;
import miniapp.internal.ImageJsPlugin;
import miniapp.internal.LaunchJsPlugin;
import miniapp.internal.SettingJsPlugin;
import miniapp.internal.PersonalizeJsPlugin;
import miniapp.internal.AddFriendJsPlugin;
import miniapp.internal.ChooseMediaJsPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static fields and a static block, so it is never instantiated for its data. Being
 * final, it cannot be subclassed to add entries.
 */
public final class TcmppSdkJsPluginScope {
    /**
     * Raw List of Class objects holding the plugin types marked for preloading. An ArrayList
     * iterates in insertion order, so readers see Network first and Screen second.
     */
    public static final List PRELOAD_PLUGINS = new ArrayList();
    /**
     * Raw HashMap keyed by event-name String and valued by handler Class. Lookup is by exact,
     * case-sensitive string equality. If the same key were put twice, only the class from the
     * later put would remain.
     */
    public static final Map EVENT_HANDLERS = new HashMap();
    static {
        // These are the only two preload entries. Both classes also appear below as event
        // handlers, getNetworkType for Network and the brightness and capture events for Screen,
        // so a preloaded class can still be reached by name.
        PRELOAD_PLUGINS.add(NetworkJsPlugin.class);
        PRELOAD_PLUGINS.add(ScreenJsPlugin.class);
        // Three separate names resolve to FeedbackJsPlugin. Adding another alias only needs
        // another put with the same class value.
        EVENT_HANDLERS.put("feedback", FeedbackJsPlugin.class);
        EVENT_HANDLERS.put("getLogManager", FeedbackJsPlugin.class);
        EVENT_HANDLERS.put("logManager", FeedbackJsPlugin.class);
        // Looking up any of these four account names yields the same AccountInfoJsPlugin class.
        // The map distinguishes them only by their key strings.
        EVENT_HANDLERS.put("getUin", AccountInfoJsPlugin.class);
        EVENT_HANDLERS.put("getA2", AccountInfoJsPlugin.class);
        EVENT_HANDLERS.put("getSkey", AccountInfoJsPlugin.class);
        EVENT_HANDLERS.put("getPskey", AccountInfoJsPlugin.class);
        // Most storage events come in pairs, a base name and a Sync variant, and both members of
        // each pair map to StorageJsPlugin. Keeping the pairs side by side makes a missing variant
        // easy to spot when adding an event.
        EVENT_HANDLERS.put("setStorage", StorageJsPlugin.class);
        EVENT_HANDLERS.put("setStorageSync", StorageJsPlugin.class);
        EVENT_HANDLERS.put("getStorage", StorageJsPlugin.class);
        EVENT_HANDLERS.put("getStorageSync", StorageJsPlugin.class);
        // The ForContainer names are separate keys from clearStorage and clearStorageSync below.
        // The map treats them as unrelated strings that happen to share a handler class.
        EVENT_HANDLERS.put("clearStorageForContainer", StorageJsPlugin.class);
        EVENT_HANDLERS.put("clearStorageForContainerSync", StorageJsPlugin.class);
        EVENT_HANDLERS.put("getStorageInfo", StorageJsPlugin.class);
        EVENT_HANDLERS.put("getStorageInfoSync", StorageJsPlugin.class);
        EVENT_HANDLERS.put("removeStorage", StorageJsPlugin.class);
        EVENT_HANDLERS.put("removeStorageSync", StorageJsPlugin.class);
        EVENT_HANDLERS.put("clearStorage", StorageJsPlugin.class);
        EVENT_HANDLERS.put("clearStorageSync", StorageJsPlugin.class);
        // Unlike the entries around them, the global storage getter and setter have no Sync
        // counterpart registered.
        EVENT_HANDLERS.put("getGlobalStorage", StorageJsPlugin.class);
        EVENT_HANDLERS.put("setGlobalStorage", StorageJsPlugin.class);
        EVENT_HANDLERS.put("batchSetStorage", StorageJsPlugin.class);
        EVENT_HANDLERS.put("batchSetStorageSync", StorageJsPlugin.class);
        EVENT_HANDLERS.put("batchGetStorage", StorageJsPlugin.class);
        EVENT_HANDLERS.put("batchGetStorageSync", StorageJsPlugin.class);
        // Buffer URL creation and revocation also route to StorageJsPlugin rather than to a plugin
        // of their own.
        EVENT_HANDLERS.put("createBufferURL", StorageJsPlugin.class);
        EVENT_HANDLERS.put("revokeBufferURL", StorageJsPlugin.class);
        // NavigationJsPlugin is one of two handlers in this map imported from the sdk plugins
        // package rather than the internal one. SchemeJsPlugin, registered for openScheme further
        // down, is the other.
        EVENT_HANDLERS.put("navigateToMiniProgram", NavigationJsPlugin.class);
        EVENT_HANDLERS.put("navigateBackMiniProgram", NavigationJsPlugin.class);
        EVENT_HANDLERS.put("exitMiniProgram", NavigationJsPlugin.class);
        // Banner ad events use BannerAdJsPlugin. Rewarded video and interstitial ads are
        // registered separately further down, each with its own class.
        EVENT_HANDLERS.put("createBannerAd", BannerAdJsPlugin.class);
        EVENT_HANDLERS.put("operateBannerAd", BannerAdJsPlugin.class);
        EVENT_HANDLERS.put("updateBannerAdSize", BannerAdJsPlugin.class);
        EVENT_HANDLERS.put("setEnableDebug", DebugJsPlugin.class);
        EVENT_HANDLERS.put("updateQQApp", UpdateAppJsPlugin.class);
        EVENT_HANDLERS.put("updateApp", UpdateAppJsPlugin.class);
        EVENT_HANDLERS.put("setBackgroundFetchToken", BackgroundFetchJsPlugin.class);
        EVENT_HANDLERS.put("getBackgroundFetchToken", BackgroundFetchJsPlugin.class);
        EVENT_HANDLERS.put("getBackgroundFetchData", BackgroundFetchJsPlugin.class);
        EVENT_HANDLERS.put("getBackgroundFetchDataForContainer", BackgroundFetchJsPlugin.class);
        EVENT_HANDLERS.put("requestSubscribeMessage", SubscribeMessageJsPlugin.class);
        // Download tasks for apps, installed-app queries, and the add-to-my-apps checks all
        // resolve to AppManageJsPlugin.
        EVENT_HANDLERS.put("startDownloadAppTask", AppManageJsPlugin.class);
        EVENT_HANDLERS.put("cancelDownloadAppTask", AppManageJsPlugin.class);
        EVENT_HANDLERS.put("queryDownloadAppTask", AppManageJsPlugin.class);
        EVENT_HANDLERS.put("queryAppInfo", AppManageJsPlugin.class);
        EVENT_HANDLERS.put("installApp", AppManageJsPlugin.class);
        EVENT_HANDLERS.put("startApp", AppManageJsPlugin.class);
        EVENT_HANDLERS.put("isMicroAppInstalled", AppManageJsPlugin.class);
        EVENT_HANDLERS.put("isAddedToMyApps", AppManageJsPlugin.class);
        EVENT_HANDLERS.put("applyAddToMyApps", AppManageJsPlugin.class);
        EVENT_HANDLERS.put("addToFavorites", FavoritesJsPlugin.class);
        EVENT_HANDLERS.put("addFavorites", FavoritesJsPlugin.class);
        // KeyboardJsPlugin takes keyboard and input events, including selected-text-range and
        // nickname accessory show and hide.
        EVENT_HANDLERS.put("showKeyboard", KeyboardJsPlugin.class);
        EVENT_HANDLERS.put("updateKeyboard", KeyboardJsPlugin.class);
        EVENT_HANDLERS.put("hideKeyboard", KeyboardJsPlugin.class);
        EVENT_HANDLERS.put("updateInput", KeyboardJsPlugin.class);
        EVENT_HANDLERS.put("setKeyboardValue", KeyboardJsPlugin.class);
        EVENT_HANDLERS.put("getSelectedTextRange", KeyboardJsPlugin.class);
        EVENT_HANDLERS.put("showNicknameAccessory", KeyboardJsPlugin.class);
        EVENT_HANDLERS.put("hideNicknameAccessory", KeyboardJsPlugin.class);
        // createFileSystemInstance maps to DownloadUploadJsPlugin, not to FileSystemPlugin, even
        // though its name resembles the file-system group registered later.
        EVENT_HANDLERS.put("createFileSystemInstance", DownloadUploadJsPlugin.class);
        EVENT_HANDLERS.put("createDownloadTask", DownloadUploadJsPlugin.class);
        EVENT_HANDLERS.put("operateDownloadTask", DownloadUploadJsPlugin.class);
        EVENT_HANDLERS.put("createUploadTask", DownloadUploadJsPlugin.class);
        EVENT_HANDLERS.put("operateUploadTask", DownloadUploadJsPlugin.class);
        EVENT_HANDLERS.put("saveAppToDesktop", DesktopShortcutJsPlugin.class);
        // invokeNativePlugin and canIUseApi both resolve to NativePluginJsPlugin.
        EVENT_HANDLERS.put("invokeNativePlugin", NativePluginJsPlugin.class);
        EVENT_HANDLERS.put("canIUseApi", NativePluginJsPlugin.class);
        // Every reporting name in this run, including the underscore-style api_report and
        // realtimeLog, maps to ReportJsPlugin.
        EVENT_HANDLERS.put("reportDC", ReportJsPlugin.class);
        EVENT_HANDLERS.put("api_report", ReportJsPlugin.class);
        EVENT_HANDLERS.put("reportKeyValue", ReportJsPlugin.class);
        EVENT_HANDLERS.put("reportDataToDC", ReportJsPlugin.class);
        EVENT_HANDLERS.put("reportRealtimeAction", ReportJsPlugin.class);
        EVENT_HANDLERS.put("realtimeLog", ReportJsPlugin.class);
        EVENT_HANDLERS.put("reportAnalytics", ReportJsPlugin.class);
        // Rewarded video ads use one create name and one operate name, both for
        // RewardedVideoJsPlugin.
        EVENT_HANDLERS.put("createRewardedVideoAd", RewardedVideoJsPlugin.class);
        EVENT_HANDLERS.put("operateRewardedAd", RewardedVideoJsPlugin.class);
        // Only these two session names map to LoginJsPlugin.
        EVENT_HANDLERS.put("login", LoginJsPlugin.class);
        EVENT_HANDLERS.put("checkSession", LoginJsPlugin.class);
        // ShareJsPlugin receives share, share-menu and action-sheet events. A lookup for
        // showActionSheet therefore returns this class, not UiJsPlugin.
        EVENT_HANDLERS.put("openQzonePublish", ShareJsPlugin.class);
        EVENT_HANDLERS.put("shareAppMessageDirectly", ShareJsPlugin.class);
        EVENT_HANDLERS.put("shareAppPictureMessageDirectly", ShareJsPlugin.class);
        EVENT_HANDLERS.put("shareAppMessage", ShareJsPlugin.class);
        EVENT_HANDLERS.put("shareAppMessageDirectlyToFriendList", ShareJsPlugin.class);
        EVENT_HANDLERS.put("showShareImageMenu", ShareJsPlugin.class);
        EVENT_HANDLERS.put("showImageOperateSheet", ShareJsPlugin.class);
        EVENT_HANDLERS.put("returnCopyUrl", ShareJsPlugin.class);
        EVENT_HANDLERS.put("shareAppPictureMessage", ShareJsPlugin.class);
        EVENT_HANDLERS.put("hideShareMenu", ShareJsPlugin.class);
        EVENT_HANDLERS.put("showShareMenu", ShareJsPlugin.class);
        EVENT_HANDLERS.put("showShareMenuWithShareTicket", ShareJsPlugin.class);
        EVENT_HANDLERS.put("updateShareMenuShareTicket", ShareJsPlugin.class);
        EVENT_HANDLERS.put("showActionSheet", ShareJsPlugin.class);
        EVENT_HANDLERS.put("shareInvite", ShareJsPlugin.class);
        // All cloud storage names resolve to CloudStorageJsPlugin. These include the friend-list,
        // interactive-storage and messaging names, and also onMessage and canUseComponent.
        EVENT_HANDLERS.put("getUserCloudStorage", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("getFriendCloudStorage", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("getGroupCloudStorage", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("setUserCloudStorage", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("removeUserCloudStorage", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("setMessageToFriendQuery", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("shareMessageToFriend", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("canUseComponent", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("onMessage", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("getPotentialFriendList", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("getReactiveFriendList", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("getUserInteractiveStorage", CloudStorageJsPlugin.class);
        EVENT_HANDLERS.put("modifyFriendInteractiveStorage", CloudStorageJsPlugin.class);
        // openUrl and private_openUrl are distinct keys that map to the same LaunchJsPlugin class,
        // as do launchApplication and the query names around them.
        EVENT_HANDLERS.put("notifyNative", LaunchJsPlugin.class);
        EVENT_HANDLERS.put("getStoreAppList", LaunchJsPlugin.class);
        EVENT_HANDLERS.put("getQua", LaunchJsPlugin.class);
        EVENT_HANDLERS.put("openUrl", LaunchJsPlugin.class);
        EVENT_HANDLERS.put("private_openUrl", LaunchJsPlugin.class);
        EVENT_HANDLERS.put("launchApplication", LaunchJsPlugin.class);
        // getNetworkType is the only event entry for NetworkJsPlugin, which is also in the preload
        // list.
        EVENT_HANDLERS.put("getNetworkType", NetworkJsPlugin.class);
        // ImageJsPlugin handles picking, preview, album saving, info, compression and cropping of
        // images. chooseMedia is registered separately, to ChooseMediaJsPlugin, near the end.
        EVENT_HANDLERS.put("chooseImage", ImageJsPlugin.class);
        EVENT_HANDLERS.put("previewImage", ImageJsPlugin.class);
        EVENT_HANDLERS.put("saveImageToPhotosAlbum", ImageJsPlugin.class);
        EVENT_HANDLERS.put("getImageInfo", ImageJsPlugin.class);
        EVENT_HANDLERS.put("compressImage", ImageJsPlugin.class);
        EVENT_HANDLERS.put("cropImage", ImageJsPlugin.class);
        // addFriend and operateInterstitialAd each have a class that is registered under that
        // single name only.
        EVENT_HANDLERS.put("addFriend", AddFriendJsPlugin.class);
        EVENT_HANDLERS.put("operateInterstitialAd", InterstitialAdJsPlugin.class);
        EVENT_HANDLERS.put("enterContact", ContactJsPlugin.class);
        EVENT_HANDLERS.put("openCustomerServiceConversation", ContactJsPlugin.class);
        // UiJsPlugin takes toast, loading, modal, text-area, menu-button, home-button and
        // back-confirm dialog events.
        EVENT_HANDLERS.put("showToast", UiJsPlugin.class);
        EVENT_HANDLERS.put("hideToast", UiJsPlugin.class);
        EVENT_HANDLERS.put("hideLoading", UiJsPlugin.class);
        EVENT_HANDLERS.put("showLoading", UiJsPlugin.class);
        EVENT_HANDLERS.put("showModal", UiJsPlugin.class);
        EVENT_HANDLERS.put("insertTextArea", UiJsPlugin.class);
        EVENT_HANDLERS.put("updateTextArea", UiJsPlugin.class);
        EVENT_HANDLERS.put("removeTextArea", UiJsPlugin.class);
        EVENT_HANDLERS.put("getMenuButtonBoundingClientRect", UiJsPlugin.class);
        EVENT_HANDLERS.put("hideHomeButton", UiJsPlugin.class);
        EVENT_HANDLERS.put("setNavigateBackConfirmDialog", UiJsPlugin.class);
        // The three VoIP chat names map to VoIPChatJsPlugin.
        EVENT_HANDLERS.put("updateVoIPChatMuteConfig", VoIPChatJsPlugin.class);
        EVENT_HANDLERS.put("joinVoIPChat", VoIPChatJsPlugin.class);
        EVENT_HANDLERS.put("exitVoIPChat", VoIPChatJsPlugin.class);
        EVENT_HANDLERS.put("openNativePage", NativePageJsPlugin.class);
        // Besides the phone-number and call names, PhoneJsPlugin also receives the email, avatar
        // and add-contact events.
        EVENT_HANDLERS.put("getPhoneNumber", PhoneJsPlugin.class);
        EVENT_HANDLERS.put("getEmailAddress", PhoneJsPlugin.class);
        EVENT_HANDLERS.put("chooseAvatar", PhoneJsPlugin.class);
        EVENT_HANDLERS.put("makePhoneCall", PhoneJsPlugin.class);
        EVENT_HANDLERS.put("addPhoneContact", PhoneJsPlugin.class);
        // Personalize is the only key here that starts with a capital letter. Because lookups are
        // case-sensitive, callers must use exactly this spelling.
        EVENT_HANDLERS.put("Personalize", PersonalizeJsPlugin.class);
        EVENT_HANDLERS.put("openScheme", SchemeJsPlugin.class);
        // The four screen events map to ScreenJsPlugin, which is also in the preload list.
        EVENT_HANDLERS.put("setVisualEffectOnCapture", ScreenJsPlugin.class);
        EVENT_HANDLERS.put("setScreenBrightness", ScreenJsPlugin.class);
        EVENT_HANDLERS.put("getScreenBrightness", ScreenJsPlugin.class);
        EVENT_HANDLERS.put("setKeepScreenOn", ScreenJsPlugin.class);
        // openAddress goes to SettingJsPlugin together with the two setting events.
        EVENT_HANDLERS.put("openSetting", SettingJsPlugin.class);
        EVENT_HANDLERS.put("getSetting", SettingJsPlugin.class);
        EVENT_HANDLERS.put("openAddress", SettingJsPlugin.class);
        // RequestJsPlugin handles request and socket tasks, the wns-prefixed request names, the
        // group-app status and add calls, and checkNetworkAPIURL.
        EVENT_HANDLERS.put("createRequestTask", RequestJsPlugin.class);
        EVENT_HANDLERS.put("operateRequestTask", RequestJsPlugin.class);
        EVENT_HANDLERS.put("createSocketTask", RequestJsPlugin.class);
        EVENT_HANDLERS.put("operateSocketTask", RequestJsPlugin.class);
        EVENT_HANDLERS.put("wnsRequest", RequestJsPlugin.class);
        EVENT_HANDLERS.put("wnsCgiRequest", RequestJsPlugin.class);
        EVENT_HANDLERS.put("wnsGuildRequest", RequestJsPlugin.class);
        EVENT_HANDLERS.put("wnsGroupRequest", RequestJsPlugin.class);
        EVENT_HANDLERS.put("getGroupAppStatus", RequestJsPlugin.class);
        EVENT_HANDLERS.put("checkNetworkAPIURL", RequestJsPlugin.class);
        EVENT_HANDLERS.put("addGroupApp", RequestJsPlugin.class);
        // In this map, scanCode resolves to GroupJsPlugin, together with a mixed set of profile,
        // contact, ticket, text-height and performance names.
        EVENT_HANDLERS.put("scanCode", GroupJsPlugin.class);
        EVENT_HANDLERS.put("invokeGroupJSApi", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getNativeWeRunData", GroupJsPlugin.class);
        EVENT_HANDLERS.put("openWeRunSetting", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getGroupInfo", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getGroupInfoExtra", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getNativeUserInfo", GroupJsPlugin.class);
        EVENT_HANDLERS.put("profile", GroupJsPlugin.class);
        EVENT_HANDLERS.put("private_addContact", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getTextLineHeight", GroupJsPlugin.class);
        EVENT_HANDLERS.put("reportSubmitForm", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getCloudTicket", GroupJsPlugin.class);
        EVENT_HANDLERS.put("batchGetContact", GroupJsPlugin.class);
        EVENT_HANDLERS.put("verifyPlugin", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getUserProfile", GroupJsPlugin.class);
        EVENT_HANDLERS.put("operateWXData", GroupJsPlugin.class);
        EVENT_HANDLERS.put("operateAppAdData", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getShareInfo", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getUserInfoExtra", GroupJsPlugin.class);
        EVENT_HANDLERS.put("getPerformance", GroupJsPlugin.class);
        // Most file-system names come in pairs, a base name and a Sync variant. Some carry an fs_
        // prefix (appendFile, copyFile, rename), while others are bare names such as open, read
        // and close.
        EVENT_HANDLERS.put("access", FileSystemPlugin.class);
        EVENT_HANDLERS.put("accessSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("fs_appendFile", FileSystemPlugin.class);
        EVENT_HANDLERS.put("fs_appendFileSync", FileSystemPlugin.class);
        // Bare keys such as close, open, read and write are short and generic. Any later put of
        // the same string in this map would replace FileSystemPlugin as their handler.
        EVENT_HANDLERS.put("close", FileSystemPlugin.class);
        EVENT_HANDLERS.put("closeSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("fs_copyFile", FileSystemPlugin.class);
        EVENT_HANDLERS.put("fs_copyFileSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("fstat", FileSystemPlugin.class);
        EVENT_HANDLERS.put("fstatSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("ftruncate", FileSystemPlugin.class);
        EVENT_HANDLERS.put("ftruncateSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("getFileInfo", FileSystemPlugin.class);
        EVENT_HANDLERS.put("getSavedFileList", FileSystemPlugin.class);
        EVENT_HANDLERS.put("mkdir", FileSystemPlugin.class);
        EVENT_HANDLERS.put("mkdirSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("open", FileSystemPlugin.class);
        EVENT_HANDLERS.put("openSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("read", FileSystemPlugin.class);
        EVENT_HANDLERS.put("readSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("readCompressedFile", FileSystemPlugin.class);
        EVENT_HANDLERS.put("readCompressedFileSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("readdir", FileSystemPlugin.class);
        EVENT_HANDLERS.put("readdirSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("readFile", FileSystemPlugin.class);
        EVENT_HANDLERS.put("readFileSync", FileSystemPlugin.class);
        // readZipEntry has no Sync counterpart. Neither do getFileInfo, getSavedFileList,
        // removeSavedFile and unzip.
        EVENT_HANDLERS.put("readZipEntry", FileSystemPlugin.class);
        EVENT_HANDLERS.put("removeSavedFile", FileSystemPlugin.class);
        EVENT_HANDLERS.put("fs_rename", FileSystemPlugin.class);
        EVENT_HANDLERS.put("fs_renameSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("rmdir", FileSystemPlugin.class);
        EVENT_HANDLERS.put("rmdirSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("saveFile", FileSystemPlugin.class);
        EVENT_HANDLERS.put("saveFileSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("stat", FileSystemPlugin.class);
        EVENT_HANDLERS.put("statSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("truncate", FileSystemPlugin.class);
        EVENT_HANDLERS.put("truncateSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("unlink", FileSystemPlugin.class);
        EVENT_HANDLERS.put("unlinkSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("unzip", FileSystemPlugin.class);
        EVENT_HANDLERS.put("write", FileSystemPlugin.class);
        EVENT_HANDLERS.put("writeSync", FileSystemPlugin.class);
        EVENT_HANDLERS.put("writeFile", FileSystemPlugin.class);
        EVENT_HANDLERS.put("writeFileSync", FileSystemPlugin.class);
        // Every payment, currency and H5 pay-status name in this run resolves to PaymentJsPlugin.
        EVENT_HANDLERS.put("requestPayment", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("requestMidasPayment", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("requestWxPayment", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("requestMidasCoinPaymentByH5", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("requestMidasGoodsPay", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("requestMidasMonthCardPay", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("queryStarCurrency", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("consumeStarCurrency", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("rechargeStarCurrency", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("rechargeAndConsumeStarCurrency", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("requestMidasPaymentByH5", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("checkH5PayStatus", PaymentJsPlugin.class);
        EVENT_HANDLERS.put("requestFriendPayment", PaymentJsPlugin.class);
        // The four bookshelf names map to BookshelfJsPlugin.
        EVENT_HANDLERS.put("insertBookshelf", BookshelfJsPlugin.class);
        EVENT_HANDLERS.put("queryBookshelf", BookshelfJsPlugin.class);
        EVENT_HANDLERS.put("updateBookshelfReadTime", BookshelfJsPlugin.class);
        EVENT_HANDLERS.put("navigateToBookshelf", BookshelfJsPlugin.class);
        // The battery query is registered in both its async and Sync forms.
        EVENT_HANDLERS.put("getBatteryInfo", BatteryJsPlugin.class);
        EVENT_HANDLERS.put("getBatteryInfoSync", BatteryJsPlugin.class);
        // SystemInfoJsPlugin takes the window, device, app and benchmark info queries, plus the
        // Bluetooth and app-authorization setting calls. openSetting and getSetting, by contrast,
        // go to SettingJsPlugin above.
        EVENT_HANDLERS.put("getWindowInfo", SystemInfoJsPlugin.class);
        EVENT_HANDLERS.put("getSystemSetting", SystemInfoJsPlugin.class);
        EVENT_HANDLERS.put("getDeviceInfo", SystemInfoJsPlugin.class);
        EVENT_HANDLERS.put("getAppBaseInfo", SystemInfoJsPlugin.class);
        EVENT_HANDLERS.put("openSystemBluetoothSetting", SystemInfoJsPlugin.class);
        EVENT_HANDLERS.put("openAppAuthorizeSetting", SystemInfoJsPlugin.class);
        EVENT_HANDLERS.put("getAppAuthorizeSetting", SystemInfoJsPlugin.class);
        EVENT_HANDLERS.put("getDeviceBenchmarkInfo", SystemInfoJsPlugin.class);
        // operateAppBox is the only name registered for AppBoxJsPlugin.
        EVENT_HANDLERS.put("operateAppBox", AppBoxJsPlugin.class);
        // chooseMedia has its own plugin, separate from the chooseImage entry that goes to
        // ImageJsPlugin.
        EVENT_HANDLERS.put("chooseMedia", ChooseMediaJsPlugin.class);
        // The two vibration events are the last entries, so the map is complete once the static
        // block finishes.
        EVENT_HANDLERS.put("vibrateShort", VibrateJsPlugin.class);
        EVENT_HANDLERS.put("vibrateLong", VibrateJsPlugin.class);
    }
}
