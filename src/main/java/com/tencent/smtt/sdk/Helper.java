/*
 * Holds the per-architecture download URLs in a shared-preferences file, and forwards version,
 * core-type and license calls to QbSdk and TbsFramework. A URL stored by setOnlineServiceUrl is
 * read back by getOnlineServiceUrlByType under the same 32-bit or 64-bit key. Version numbers are
 * returned as strings by appending an empty string.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 处理网络 on-line 下载模式
 */
public class Helper {

    public static final String TAG = "TMF-X5";

    /**
     * The two key names below select the stored URL per architecture inside the file named by
     * SP_URL_CACHE.
     */
    private static final String SP_URL_CACHE_32 = "current_custom_url_32";

    private static final String SP_URL_CACHE_64 = "current_custom_url_64";

    private static final String SP_URL_CACHE = "x5_dynamic_url_latest";

    /**
     * sdk 版本号
     *
     * @param appCtx 应用上下文
     * @return sdk 的当前版本
     */
    public static String getTbsSdkVersion(Context appCtx) {
        return QbSdk.getTbsSdkVersion() + "";
    }

    /**
     * @return 返回当前手机内的X5版本
     */
    public static String getX5Version(Context appCtx) {
        return QbSdk.getTbsVersion(appCtx) + "";
    }

    /**
     * 对外公开的接口，最终返回取值可能为"system","x5"
     *
     * @return 当前使用的 WebView 类型
     */
    public static String getWebViewType(Context context) {
        // Returns "x5" only while QbSdk.isX5Core() reports true; in every other case it returns
        // "system".
        return isX5CanUse(context) ? "x5" : "system";
    }


    /**
     * x5是否可用，基于QbSdk.isX5Core()进行判断
     */
    private static boolean isX5CanUse(Context context) {
        return QbSdk.isX5Core();
    }

    /**
     * Any type other than TYPE_64, including null, is stored under the 32-bit key. A null context
     * writes and logs nothing. apply() writes asynchronously, but a read in the same process sees
     * the new value right away.
     */
    private static void cacheUpdateUrl(Context ctx, UrlType type, String url) {
        String key = SP_URL_CACHE_32;
        if (type == UrlType.TYPE_64) {
            key = SP_URL_CACHE_64;
        }

        if (ctx != null) {
            ctx.getSharedPreferences(SP_URL_CACHE, Context.MODE_MULTI_PROCESS)
                    .edit()
                    .putString(key, url)
                    .apply();
            Log.d(TAG, "[ tmf ] save url to local " + url);
        }
    }

    public static void setOnlineServiceUrl(Context multiPCtx, UrlType type, String url) {
        cacheUpdateUrl(multiPCtx, type, url);
    }

    /**
     * 获取当前使用的 sdk 下载路径
     *
     * @return 用户自定义下载路径，未设置时返回空串
     */
    public static String getOnlineServiceUrlByType(Context context, UrlType type) {
        // Returns "" for a null context, a null type, or a key that was never stored. So a caller
        // cannot tell an unset URL from a missing context.
        if (context == null) {
            return "";
        }

        String value;

        if (type == UrlType.TYPE_32) {

            value = context.getSharedPreferences(SP_URL_CACHE, Context.MODE_MULTI_PROCESS)
                    .getString(SP_URL_CACHE_32, "");

            return value;
        }

        if (type == UrlType.TYPE_64) {

            value = context.getSharedPreferences(SP_URL_CACHE, Context.MODE_MULTI_PROCESS)
                    .getString(SP_URL_CACHE_64, "");

            return value;
        }

        return "";
    }

    /**
     * Only passes the key on to TbsFramework.setUp and logs that it was called.
     */
    public static void setLicenseKey(Context context, String param) {
        Log.d(TAG, "setKey is called");
        TbsFramework.setUp(context, param);
    }


}
