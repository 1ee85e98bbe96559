/*
 * Handles the gateway's answer when a launch had to wait for fresh app info. The branches are
 * checked in order. Fresh info is cached, launched and the loading activity finished. A take-off
 * code removes the app. The local info is launched only when the request was made for an entry
 * path. Any remaining case passes the error code and description to onAppInfoLoaded with no info.
 */
package com.tencent.tmfmini.sdk.ui;

import com.tencent.tmf.mini.api.bean.MiniCode;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.LaunchParam;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import miniapp.internal.LoadReportHelper;

import org.json.JSONObject;

/**
 * The launch that had to wait for the gateway: the latest info is cached and the app started. When
 * the request only went out for an entry path and fails, the local info still starts the app; an
 * app taken off the shelf is removed; any other failure ends the launch with its error.
 */
public class LatestInfoCallback implements MiniAppInfoLoadingFragment.ResultCallback {

    private static final String TAG = "MiniAppInfoLoadingFragment";

    private final MiniAppInfoLoadingFragment fragment;
    private final String appId;
    private final MiniAppInfo local;
    private final boolean entryPathNotEmpty;
    private final MiniAppCacheProxy cacheProxy;
    private final LaunchParam launchParam;
    private final long requestTime;
    private final String customInfo;

    public LatestInfoCallback(MiniAppInfoLoadingFragment fragment, String appId, MiniAppInfo local, boolean entryPathNotEmpty,
            MiniAppCacheProxy cacheProxy, LaunchParam launchParam, long requestTime, String customInfo) {
        this.fragment = fragment;
        this.appId = appId;
        this.local = local;
        this.entryPathNotEmpty = entryPathNotEmpty;
        this.cacheProxy = cacheProxy;
        this.launchParam = launchParam;
        this.requestTime = requestTime;
        this.customInfo = customInfo;
    }

    @Override
    public void onResult(JSONObject jsonRspList, byte[] pbRspList, MiniAppInfo miniAppInfo, String configId, int retCode, String desc) {
        // The end of the check is reported with retCode before any branch runs, whatever the
        // outcome.
        LoadReportHelper.report(appId, "miniCheckUpdateEnd", String.valueOf(retCode));
        // Stores the request time on the launch parameters before any branch passes them to
        // onAppInfoLoaded.
        if (launchParam != null) {
            launchParam.requestTime = requestTime;
        }
        if (miniAppInfo != null) {
            if (cacheProxy != null) {
                cacheProxy.saveAppInfo(miniAppInfo);
            }
            fragment.onAppInfoLoaded(0, "", miniAppInfo, launchParam, customInfo, false);
            fragment.finishActivity();
        } else if (retCode == MiniCode.C_SERVER_TAKE_OFF) {
            // When nothing is cached locally, a bare MiniAppInfo carrying only the appId still
            // tells onUnderCarriage which app to remove.
            MiniAppInfo removed = local;
            if (removed == null) {
                removed = new MiniAppInfo();
                removed.appId = appId;
            }
            MiniAppInfoLoadingFragment.onUnderCarriage(fragment, removed, retCode, desc);
        } else if (local != null && entryPathNotEmpty) {
            QMLog.w(TAG, "update check failed (" + retCode + "), starting the local version of " + appId);
            fragment.onAppInfoLoaded(0, "", local, launchParam, customInfo, false);
            fragment.finishActivity();
        } else {
            // The activity is not finished here, unlike the two branches that launch an app.
            fragment.onAppInfoLoaded(retCode, desc, null, launchParam, customInfo, false);
        }
    }
}
