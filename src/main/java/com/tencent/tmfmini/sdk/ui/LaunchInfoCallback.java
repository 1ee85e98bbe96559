package com.tencent.tmfmini.sdk.ui;

import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.model.LaunchParam;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import org.json.JSONObject;

/**
 * The app a link named (by type, business id and timestamp): its info is cached and the app
 * started with the link's launch parameters, or the launch ends with the error.
 */
public class LaunchInfoCallback implements MiniAppInfoLoadingFragment.ResultCallback {

    private final MiniAppInfoLoadingFragment fragment;
    private final LaunchParam launchParam;
    private final long requestTime;
    private final int scene;

    public LaunchInfoCallback(MiniAppInfoLoadingFragment fragment, LaunchParam launchParam, long requestTime, int scene) {
        this.fragment = fragment;
        this.launchParam = launchParam;
        this.requestTime = requestTime;
        this.scene = scene;
    }

    @Override
    public void onResult(JSONObject jsonRspList, byte[] pbRspList, MiniAppInfo miniAppInfo, String configId, int retCode, String desc) {
        if (launchParam != null) {
            launchParam.requestTime = requestTime;
        }
        if (miniAppInfo != null) {
            MiniAppCacheProxy cacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
            if (cacheProxy != null) {
                cacheProxy.saveAppInfo(miniAppInfo);
            }
        }
        MiniAppInfoLoadingFragment.handleLinkAppInfo(fragment, retCode, desc, miniAppInfo, scene, launchParam, false);
        if (miniAppInfo != null) {
            fragment.finishActivity();
        }
    }
}
