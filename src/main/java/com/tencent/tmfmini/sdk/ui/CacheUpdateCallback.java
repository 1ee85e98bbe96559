/*
 * Handles the gateway's answer to the update check made after an app was started from its cached
 * info. A changed version is only saved to the cache, so it takes effect on the next start. A
 * take-off code hands the cached info to the fragment's removal handling. Any other failure is
 * only logged.
 */
package com.tencent.tmfmini.sdk.ui;

import android.text.TextUtils;

import com.tencent.tmf.mini.api.bean.MiniCode;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import org.json.JSONObject;

/**
 * The update check that runs after a start from the cache: a newer version's info replaces the
 * cached one for the next start; an app taken off the shelf is removed.
 */
public class CacheUpdateCallback implements MiniAppInfoLoadingFragment.ResultCallback {

    private static final String TAG = "MiniAppInfoLoadingFragment";

    private final MiniAppInfoLoadingFragment fragment;
    private final MiniAppInfo cached;

    public CacheUpdateCallback(MiniAppInfoLoadingFragment fragment, MiniAppInfo cached) {
        this.fragment = fragment;
        this.cached = cached;
    }

    @Override
    public void onResult(JSONObject jsonRspList, byte[] pbRspList, MiniAppInfo miniAppInfo, String configId, int retCode, String desc) {
        if (miniAppInfo != null) {
            // Only the version strings are compared, and any difference counts as newer. For
            // example, cached "1.0.2" against "1.0.3" saves the new info, while the same version
            // saves nothing.
            if (!TextUtils.equals(miniAppInfo.version, cached.version)) {
                QMLog.iFormat(TAG, "new version {} of {} (cached {})", miniAppInfo.version, cached.appId, cached.version);
                MiniAppCacheProxy cacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
                if (cacheProxy != null) {
                    cacheProxy.saveAppInfo(miniAppInfo);
                }
            }
        } else if (retCode == MiniCode.C_SERVER_TAKE_OFF) {
            // No new info comes with a take-off, so the cached info identifies the app to remove.
            MiniAppInfoLoadingFragment.onUnderCarriage(fragment, cached, retCode, desc);
        } else {
            // Nothing else happens here, so a failed check leaves the cache-started launch as it
            // was.
            QMLog.w(TAG, "update check after cache start failed: " + retCode + " " + desc);
        }
    }
}
