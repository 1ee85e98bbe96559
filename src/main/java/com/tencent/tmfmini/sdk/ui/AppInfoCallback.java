package com.tencent.tmfmini.sdk.ui;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;

import org.json.JSONObject;

/**
 * Answer of the gateway for the app a link names, handed to the link launch.
 */
public class AppInfoCallback implements AsyncResult {

    private final MiniAppInfoLoadingFragment fragment;
    private final LaunchInfoCallback callback;

    public AppInfoCallback(MiniAppInfoLoadingFragment fragment, LaunchInfoCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onReceiveResult(boolean isSuccess, JSONObject result) {
        MiniAppInfoLoadingFragment.handleAppInfoByIdResult(fragment, isSuccess,
                result != null ? result : new JSONObject(), callback);
    }
}
