/*
 * Decides whether a 32-bit or 64-bit X5 core is needed, then downloads it if needed and starts the
 * core. install reads the stored URL for that architecture and takes the version from the
 * second-to-last path segment. It compares that version with the one VersionManager recorded: if
 * they differ it downloads, records the new version and pre-initializes, and otherwise it
 * pre-initializes at once. Pre-init can run an authentication step first, and the callbacks it
 * uses come from ExtraInfo. downloadByForce skips the installed check but not a fresh installing
 * flag.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.IAuthRequestCallback;
import com.tencent.smtt.sdk.config.FeatureConfig;
import com.tencent.smtt.sdk.network.InterceptManager;
import com.tencent.smtt.utils.AppUtil;

/**
 * <p>
 * 智能安装类
 * 依据本地SP中的版本号，判断当前是否满足匹配条件，若不匹配，则进行远端下载
 * </p>
 */
public class SmartInstaller {

    private final static String TAG = "TMF-X5-SmartInstaller";

    private final Context mContext;

    /**
     * Set by install or downloadByForce, and then used by callDownload as the download address.
     */
    private String mCurrentOnlineResourcePath = "";

    private final VersionManager mVersionManager;

    /**
     * Selects both the URL key read from Helper and the version and installing records in
     * VersionManager.
     */
    private boolean isBit64;

    private DynamicQbSdk.IDownloadCallBack callBack;

    /**
     * If a core type is set to anything other than the String "64", such as "32" or an Integer 64,
     * isBit64 stays false. The download callback is captured here, so setDownloadListener must be
     * called before this instance is built for the listener to take effect.
     */
    public SmartInstaller(Context context) {
        mVersionManager = new VersionManager();
        mContext = context;
        if (isCoreTypeSpecified()) {

            Log.d(TAG, "core type is specified");

            if (isCoreBit64Specified()) {

                Log.d(TAG, "core type is specified as 64");
                isBit64 = true;
            }

        } else {

            // not specified just auto query
            isBit64 = AppUtil.is64BitImpl();

            Log.d(TAG, "core type by auto query isBit64 " + AppUtil.is64BitImpl());
        }

        Log.d(TAG, "install for bit64 : " + isBit64);

        callBack = (DynamicQbSdk.IDownloadCallBack) ExtraInfo.getProperty(
                ExtraInfo.Key.P_DOWNLOAD_CALLBACK);

        Log.d(TAG, "download callback set : " + callBack);

    }


    /**
     * A null context throws here. handleVersionCheck also throws IllegalStateException for a bad
     * URL or version, and these exceptions reach whoever called install.
     */
    public void install() {

        if (this.mContext == null) {
            throw new IllegalStateException("bad context, init x5 failed");
        }

        Log.d(TAG, "init start ");

        mCurrentOnlineResourcePath = Helper.getOnlineServiceUrlByType(mContext,
                isBit64 ? UrlType.TYPE_64 : UrlType.TYPE_32);

        Log.d(TAG, "get Online Path " + mCurrentOnlineResourcePath);

        handleVersionCheck(mCurrentOnlineResourcePath);

    }


    private boolean isCoreTypeSpecified() {
        return null != ExtraInfo.getProperty(ExtraInfo.Key.P_NAME_CORE_TYPE);
    }

    /**
     * Only the exact String "64" counts; other types or values give false.
     */
    private boolean isCoreBit64Specified() {

        Object type = ExtraInfo.getProperty(ExtraInfo.Key.P_NAME_CORE_TYPE);

        if (type instanceof String) {
            return "64".equals(type);
        }

        return false;

    }


    /**
     * Returns true when the URL is non-empty and starts with http: or https:. For example, an ftp:
     * address or "" gives false.
     */
    private boolean isIllegalUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"));
    }


    /**
     * For a URL whose last two segments are 46011 and a file name, the version is "46011". A URL
     * ending in a slash loses its trailing empty segment when split, so a different segment is
     * taken.
     */
    private void handleVersionCheck(String onLineServicePath) {

        if (!isIllegalUrl(onLineServicePath)) {
            throw new IllegalStateException("online service url is not specified correctly");
        }

        // get the version
        String version = mVersionManager.getVersionFromUrl(onLineServicePath);

        if (!isIllegalVersionCode(version)) {
            throw new IllegalStateException("The version of tbs file is not correct ");
        }


        startInstallCheck(version);
    }

    /**
     * Returns true when the string parses as an int, so "46011" passes. "", "v1" and out-of-range
     * values such as "3000000000" throw and give false.
     */
    private boolean isIllegalVersionCode(String version) {

        try {
            Integer.parseInt(version);
        } catch (Exception e) {
            Log.d(TAG, "bad version code ");
            return false;
        }

        return true;
    }

    /**
     * The comparison is an exact string match: a recorded "046011" does not count as "46011", so
     * that case starts a download.
     */
    private void startInstallCheck(final String version) {

        // check if version is installed
        if (!mVersionManager.isVersionInstalled(mContext, version, isBit64)) {

            Log.d(TAG, "start download now with " + mCurrentOnlineResourcePath);

            callDownload(version);

        } else {

            Log.d(TAG, "do preInit start");
            preInitX5WithAuthCheck(mContext);
        }

    }


    /**
     * Authentication is skipped only when the property is set to Boolean false; an unset value or
     * true runs it.
     */
    private void preInitX5WithAuthCheck(final Context context) {

        // 是否进行auth检查，不检查的话将key字段配成false
        Boolean conf = (Boolean) ExtraInfo.getProperty(ExtraInfo.Key.P_AUTH_CHECK);

        Log.d(TAG, "pre init check auth " + conf);

        if (null != conf && !conf) {

            preInitX5(context);

        } else {

            preInitX5WithAuthCheckImpl(context);
        }
    }


    /**
     * Both the success and the failure callback go on to preInitX5, so an authentication failure
     * is logged but does not stop the core from starting.
     */
    public void preInitX5WithAuthCheckImpl(final Context context) {
        TbsFramework.authenticateX5(
                true, new IAuthRequestCallback() {
                    @Override
                    public void onResponse(String authInfo) {
                        Log.d(TAG, "auth onResponse " + authInfo);
                        preInitX5(context);
                    }

                    @Override
                    public void onFailed(int failedCode, String s) {
                        Log.e(TAG, "auth failed " + failedCode + " s " + s);
                        preInitX5(context);
                    }
                });
    }


    /**
     * The feature switches and the interception exclusion are applied before QbSdk.preInit is
     * called. The immediately flag is only logged.
     */
    private void preInitX5(final Context context) {

        featureConfig(context);

        InterceptManager.getInstance().excludeInterceptUrl("https://lbs.map.qq.com/loc?*");

        boolean immediately = true;

        Log.d(TAG, "useX5Immediately " + immediately);

        QbSdk.enableX5WithoutRestart();

        QbSdk.preInit(context, true, new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

                // The callback is looked up when the event fires, not when preInit starts, so a
                // callback registered after install is still called. If none is set, the event is
                // only logged.
                QbSdk.PreInitCallback callback = (QbSdk.PreInitCallback) ExtraInfo.getProperty(ExtraInfo.Key.P_PRE_INIT_CALLBACK);
                Log.d(TAG, "onCoreInitFinished " + callback);

                if (callback != null) {
                    callback.onCoreInitFinished();
                }
            }

            @Override
            public void onViewInitFinished(boolean result) {

                // result 表示是否使用X5内核
                QbSdk.PreInitCallback cb = (QbSdk.PreInitCallback) ExtraInfo.getProperty(ExtraInfo.Key.P_PRE_INIT_CALLBACK);

                Log.i(TAG, "use x5 ：" + result + " cb " + cb);

                if (null != cb)
                    cb.onViewInitFinished(result);
            }
        });
    }

    /**
     * Applies a fixed set of switches that takes no settings from ExtraInfo: network interception
     * and debug are enabled, and the rest are disabled.
     */
    private void featureConfig(Context context) {

        // 配置 X5 内核功能开关
        FeatureConfig.setNetworkInterceptEnable(context, true);

        FeatureConfig.setDebugtmfEnable(context, true);

        FeatureConfig.setOpenFileByQBEnable(context, false);

        FeatureConfig.setRecordFilePositionEnabled(context, false);

        FeatureConfig.setWUPEnable(context, false);

        FeatureConfig.setFingerSearchEnable(context, false);

        FeatureConfig.setVideoDownloadShareBtnEnable(context, false);

        FeatureConfig.setBeaconInitEnable(context, false);

        FeatureConfig.setLoadGuidFromHostAppResEnable(context, false);

        FeatureConfig.setGetMacAddressEnable(context, false);

        FeatureConfig.setGetIMEIEnable(context, false);

        FeatureConfig.setCoreFeatureCommonMethod("setPrivateImageFormatEnable", false);

        FeatureConfig.setCoreFeatureCommonMethod("setTranslateSearchImagebrowserEnable", false);

        Log.i(TAG, "featureConfig end");

    }


    /**
     * When the download finishes, the version is recorded before pre-init starts, so a later
     * install finds it installed and does not download again. The installing flag is cleared on
     * both finish and failure.
     */
    private void callDownload(final String version) {

        Log.d(TAG, "version not installed ,do download");

        QbSdk.usePrivateCDN(QbSdk.PrivateCDNMode.STANDARD_IMPL);

        X5Downloader downloader = new X5Downloader(mContext) {
            @Override
            public void onProgress(int progress) {

                Log.d(TAG, "onDownload  " + progress);

                if (callBack != null) {
                    callBack.onProgress(progress);
                }

            }

            @Override
            public void onFinished() {

                Log.d(TAG, "core install finished");

                mVersionManager.updateVersion(mContext, version, isBit64);

                preInitX5WithAuthCheck(mContext);

                updateInstallingStatus(version, false);

                if (callBack != null) {
                    callBack.onFinished();
                }

            }

            @Override
            public void onFailed(int code, String reason) {

                Log.d(TAG, "core install onFailed " + reason + " code " + code);

                updateInstallingStatus(version, false);

                if (callBack != null) {
                    callBack.onFailed(code, reason);
                }

            }

        };

        // Both callers already checked the version with isIllegalVersionCode, so this parse does
        // not throw here.
        int intVersion = Integer.parseInt(version);

        Log.d(TAG, "core install ver " + intVersion);


        downloader.setMaxRetryTimes(3);//失败时最大的重新尝试的次数
        downloader.setConnectTimesOut(2000);//连接超时设置，2000ms
        downloader.setTargetX5Version(intVersion);

        downloader.setDownloadUrl(mCurrentOnlineResourcePath);
        downloader.startDownload();

        Log.d(TAG, "version not installed ,start download with " + mCurrentOnlineResourcePath);

        // Marks this version as installing with a timestamp. For up to two minutes,
        // downloadByForce reads this flag and declines to start a second download.
        updateInstallingStatus(version, true);

    }

    /**
     * 强制触发下载，不检查当前版本是否已安装，正在下载时跳过
     */
    public void downloadByForce() {

        // Unlike install, a bad URL or version here is only logged and the method returns; it
        // throws nothing.
        String remotePath = Helper.getOnlineServiceUrlByType(mContext,
                isBit64 ? UrlType.TYPE_64 : UrlType.TYPE_32);

        if (!isIllegalUrl(remotePath)) {
            Log.d(TAG, "online service url is not specified correctly, skip force download request");
            return;
        }

        String version = mVersionManager.getVersionFromUrl(remotePath);

        if (!isIllegalVersionCode(version)) {
            Log.d(TAG, "bad version code, skip force download request");
            return;
        }

        boolean isDownloading = mVersionManager.getTbsCoreInstalling(mContext, version, isBit64);

        Log.d(TAG, "download by force " + version + " : downloading " + isDownloading);

        if (isDownloading) {
            Log.d(TAG, "isDownloading ,skip force download request");
        } else {
            // The stored path is replaced only when a download actually goes ahead.
            mCurrentOnlineResourcePath = remotePath;
            Log.d(TAG, "call download by force");
            callDownload(version);
        }

    }

    private void updateInstallingStatus(final String version, boolean isInstalling) {

        // The logged ret is false when the context is null or the version is empty, because then
        // nothing was written.
        Log.d(TAG, "update Installing Status isInstalling " + isInstalling + " ret " + mVersionManager.updateTbsCoreInstalling(mContext, version, isBit64, isInstalling));

    }


}
