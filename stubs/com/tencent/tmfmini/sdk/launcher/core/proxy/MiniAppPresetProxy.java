// Stand-in of the mini-program SDK's preset-package proxy (outside code not served by Maven): the members its implementation overrides.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import android.content.Context;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

public interface MiniAppPresetProxy {

    void releasePresetMiniApp(Context context, String appId, MiniAppInfo cached);

    String releaseOfflineMiniAppFromAssets(Context context, String fileName);

    String releaseOfflineMiniAppFromFile(Context context, String filePath);
}
