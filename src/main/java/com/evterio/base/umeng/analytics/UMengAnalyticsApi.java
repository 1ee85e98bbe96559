package com.evterio.base.umeng.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The app's analytics wrapper (session and page statistics, sign-off). The UMeng analytics SDK is
 * not served, so this is a plain analytics stand-in: each call is written to the log with
 * android.util.Log and nothing is sent.
 */
public class UMengAnalyticsApi {

    private static final String TAG = "UMengAnalyticsApi";

    // 页面统计名：我的
    public static final String USERPAGE = "UserPage";

    private static boolean initialized;

    // 同意隐私政策后初始化统计
    public static void initUmengSDK(Context context) {
        initialized = true;
        Log.i(TAG, "init");
    }

    public static void onResume(Activity activity) {
        if (initialized) {
            Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
        }
    }

    public static void onPause(Activity activity) {
        if (initialized) {
            Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
        }
    }

    public static void onPageStart(String pageName) {
        if (initialized) {
            Log.d(TAG, "onPageStart " + pageName);
        }
    }

    public static void onPageEnd(String pageName) {
        if (initialized) {
            Log.d(TAG, "onPageEnd " + pageName);
        }
    }

    // 用户退出登录
    public static void onProfileSignOff() {
        if (initialized) {
            Log.d(TAG, "onProfileSignOff");
        }
    }
}
