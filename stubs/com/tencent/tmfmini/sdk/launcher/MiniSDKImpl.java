// Stand-in of the mini-program SDK's SDK facade (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tmf.mini.api.bean.PreDownloadInfo;
import com.tencent.tmf.mini.api.callback.IDownloadCallback;

/**
 * Hands pre-download and preload requests to the main-process server.
 */
public class MiniSDKImpl {

    public void preDownloadPkg(PreDownloadInfo info, IDownloadCallback callback) {
        AppLoaderFactory.g().getMiniServer().preDownloadPkg(info, callback);
    }

    public void preloadMiniApp(Context context, Bundle bundle) {
        AppLoaderFactory.g().getMiniServer().preloadMiniApp(bundle);
    }
}
