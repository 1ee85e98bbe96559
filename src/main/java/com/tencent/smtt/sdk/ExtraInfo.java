/*
 * Keeps dynamic-download settings as key-value pairs in one static map that lives for the whole
 * process. setProperty logs each write and masks the value of the license key, and getProperty
 * returns null for any key never set. Key holds the names used by the install code, so the entries
 * affect an install only if they are set before it reads them.
 */
package com.tencent.smtt.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 与动态下载相关的设置
 * 需要在{@link DynamicQbSdk#init(android.content.Context)} 调用前设置
 * </p>
 */
public class ExtraInfo {

    private static final String TAG = "TMF-X5-ExtraInfo";

    // 缓存
    private static final Map<String, Object> sConfig = new HashMap<>();
    /**
     * 设置动态下载配置键值
     */
    public static void setProperty(String key, Object value) {
        // 密钥不写入日志
        Log.d(TAG, "set property " + key + " with "
                + (Key.P_NAME_LICENSE_KEY.equals(key) ? "***" : value));
        sConfig.put(key, value);
    }

    public static Object getProperty(String key) {
        return sConfig.get(key);
    }


    public interface Key {
        static final String P_PRE_INIT_CALLBACK = "preInitCallBack";
        static final String P_DOWNLOAD_CALLBACK = "downloadCallBack";

        /**
         * 设置密钥:必须调用此方法先设置好初始化所需要的密钥
         */
        String P_NAME_LICENSE_KEY = "licenseKey";

        /**
         * 设置core 类型，"64" 表示64位，不设置的话自动判断
         */
        String P_NAME_CORE_TYPE = "x5CoreType";

        String P_NAME_FORCE_SYSTEM = "forceSystem";

        /**
         * 是否开启鉴权检查，默认需要进行鉴权
         */
        String P_AUTH_CHECK = "x5AuthCheck";
    }


}
