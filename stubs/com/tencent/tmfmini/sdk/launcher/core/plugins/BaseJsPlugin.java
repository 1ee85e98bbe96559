// Stand-in of the mini-program SDK's JS plugin base (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.plugins;

import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

/**
 * Base of the classes that answer JS API events (methods marked @JsEvent). The runtime creates one
 * per running app and calls onCreate with that app's context before the first event.
 */
public class BaseJsPlugin {

    public IMiniAppContext mMiniAppContext;
    public MiniAppInfo mMiniAppInfo;
    public boolean mIsMiniGame;

    public void onCreate(IMiniAppContext miniAppContext) {
        mMiniAppContext = miniAppContext;
        mMiniAppInfo = miniAppContext.getMiniAppInfo();
        mIsMiniGame = mMiniAppInfo != null && mMiniAppInfo.isEngineTypeMiniGame();
    }

    public void onDestroy() {
    }
}
