package com.tencent.smtt.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 提供X5动态加载相关 API
 */
public class DynamicQbSdk {

    private static final String TAG = "TMF-X5";

    public interface IDownloadCallBack {

        void onProgress(int progress);

        void onFailed(int code, String msg);

        void onFinished();
    }

    /**
     * 初始化动态加载 SDK
     * 调用前需先通过 setProperty 配置密钥，
     * 未配置密钥时直接返回，不进行初始化
     *
     * @param context 必须非空
     */
    public synchronized static void init(Context context) {
        initImpl(context);
    }

    /**
     * 开启debug调试log
     */
    public static void enableLogging(Context appCtx, boolean enable) {

        if (appCtx == null) {
            return;
        }

        appCtx.getSharedPreferences("x5_dynamic_logging",
                Context.MODE_MULTI_PROCESS |
                        Context.MODE_PRIVATE)
                .edit()
                .putBoolean("current_custom_url_32", enable)
                .apply();
    }

    /**
     * 更新用户自定义设定的 sdk 下载路径
     *
     * @param context   上下文
     * @param url       指定的下载 url
     * @param urlType   链接的机型，具体参考 {@link com.tencent.smtt.sdk.UrlType} 的注释
     */
    public synchronized static void setOnlineServiceUrl(final Context context,
                                                        final UrlType urlType,
                                                        final String url) {
        Helper.setOnlineServiceUrl(context, urlType, url);
    }

    /**
     * @return 返回当前手机内的X5版本
     */
    public static String getX5Version(Context appCtx) {
        return Helper.getX5Version(appCtx);
    }

    /**
     * 返回TBS SDK版本
     *
     * @return TBS SDK 版本
     */
    public static String getTbsSdkVersion(Context appCtx) {
        return Helper.getTbsSdkVersion(appCtx);
    }

    /**
     * 获取当前可用的OnlineUrl
     *
     * @param type 机型
     * @return 如不存，返回空串
     */
    public static String getOnlineServiceUrlByType(Context context,
                                                   UrlType type) {
        return Helper.getOnlineServiceUrlByType(context, type);
    }


    /**
     * 创建 WebView
     *
     * <p>
     * 注意:建议使用此方法来得到当前容器下可用的 WebView
     * </p>
     *
     * @param context 必须非空
     * @return com.tencent.smtt.sdk.WebView
     */
    public static WebView createWebView(Context context) {
        return new com.tencent.smtt.sdk.WebView(context);
    }


    /**
     * 获取WebView的类型
     *
     * @param context 必须非空
     * @return 取值可能为"system", "x5"
     */
    public static String getWebViewType(Context context) {
        return Helper.getWebViewType(context);
    }

    /**
     * 设置配置
     *
     * <p>
     * 1.设置密钥:必须调用此方法先设置好初始化所需要的密钥
     * </p>
     *
     * @param name  属性名
     * @param value 属性值
     */
    public static void setProperty(String name, Object value) {
        ExtraInfo.setProperty(name, value);
    }


    private static void initImpl(Context context) {

        // 获取秘钥
        String secret = (String) ExtraInfo.getProperty(ExtraInfo.Key.P_NAME_LICENSE_KEY);

        // 检查秘钥
        if (TextUtils.isEmpty(secret)) {
            Log.d(TAG, "should set licenceKey first,call DynamicQbSdk.setProperty() ");
            return;
        }

        // 设置秘钥
        Helper.setLicenseKey(context, secret);

        // 使用动态下载方式
        new SmartInstaller(context).install();

    }


    /**
     * 设置 PreInitCallback ,提前给SDK注册callback
     * 对应回调接口{@link com.tencent.smtt.sdk.QbSdk.PreInitCallback}
     */
    public static void setTbsCorePreInitCallBack(QbSdk.PreInitCallback callback) {
        ExtraInfo.setProperty(ExtraInfo.Key.P_PRE_INIT_CALLBACK, callback);
    }


    /**
     *  设置下载回调
     */
    public static void setDownloadListener(IDownloadCallBack callBack) {
        ExtraInfo.setProperty(ExtraInfo.Key.P_DOWNLOAD_CALLBACK, callBack);
    }


    /**
     * 强制下载tbs core
     */
    public static void downloadTbsCoreByForce(final Context context) {
        new SmartInstaller(context).downloadByForce();
    }

    /**
     * sdk 版本号
     */
    public static String getSdkVersion() {
        return "1.3.7.1";
    }

    /**
     * @deprecated 已废弃，始终返回 0
     */
    @Deprecated
    public static long getLicenseExpireTime(final Context context) {
        return 0;
    }

}
