package com.tencent.tmfmini.sdk.ui;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;

import org.json.JSONObject;

/**
 * Answer of the update check for an appId: the app's latest info, or the failure (code and
 * message), handed to the loading page's result callback.
 */
public class UpdateCheckCallback implements AsyncResult {

    private final MiniAppInfoLoadingFragment fragment;
    private final MiniAppInfoLoadingFragment.ResultCallback callback;

    public UpdateCheckCallback(MiniAppInfoLoadingFragment fragment, MiniAppInfoLoadingFragment.ResultCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onReceiveResult(boolean isSuccess, JSONObject result) {
        MiniAppInfoLoadingFragment.handleAppInfoByIdResult(fragment, isSuccess,
                result != null ? result : new JSONObject(), callback);
    }
}
