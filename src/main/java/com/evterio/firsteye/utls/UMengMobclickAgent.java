/*
 * Holds the page names and event ids the older screens use. Page starts, page ends and sign-off
 * are forwarded to UMengAnalyticsApi; custom events and sign-in are written to the debug log under
 * TAG.
 */
package com.evterio.firsteye.utls;

import android.content.Context;
import android.util.Log;

import com.evterio.base.umeng.analytics.UMengAnalyticsApi;

import java.util.HashMap;

/**
 * Page and event statistics of the older UI, handed to the app's analytics wrapper.
 */
public class UMengMobclickAgent {

    /**
     * Tag of the Log.d lines below.
     */
    private static final String TAG = "UMengMobclickAgent";

    // Pages.
    public static final String ADPAGE = "ADPage";
    public static final String COMMENTPAGE = "CommentPage";
    public static final String HOME = "Home";
    public static final String LIVELISTPAGE = "LiveListPage";
    public static final String LIVEPAGE = "LivePage";
    public static final String QUXIANPAGE = "QuxianPage";
    public static final String REQUESTPAGE = "RequestPage";
    public static final String SEARCHPAGE = "SearchPage";
    public static final String SPECIAL = "Special";
    public static final String SPECIALLIST = "SpecialList";
    /**
     * Taken from the wrapper itself, so this name is the one UMengAnalyticsApi uses.
     */
    public static final String USERPAGE = UMengAnalyticsApi.USERPAGE;
    // Events.
    public static final String COMMENT = "Comment";
    public static final String SAVE = "Save";
    public static final String SHARE = "Share";
    public static final String UGC = "Ugc";

    public static void onPageStart(String pageName) {
        UMengAnalyticsApi.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        UMengAnalyticsApi.onPageEnd(pageName);
    }

    public static void onDefineEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onDefineEvent(Context context, String eventId, HashMap<String, String> map) {
        // The map is printed with HashMap.toString, e.g. "event Share {type=wx}".
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onProfileSignIn(String userId) {
        // The user id goes to the debug log.
        Log.d(TAG, "signIn " + userId);
    }

    public static void onProfileSignOff() {
        UMengAnalyticsApi.onProfileSignOff();
    }
}
