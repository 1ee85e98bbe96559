// Stand-in of the mini-program SDK's UI proxy (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import android.content.Context;

import com.tencent.tmf.mini.api.callback.IMiniLoading;

public interface IMiniUiProxy {
    /**
     * The host's own loading view for the launch page, or null for the default one.
     */
    IMiniLoading updateLoadingView(Context context);
}
