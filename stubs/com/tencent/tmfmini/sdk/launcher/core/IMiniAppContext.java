// Stand-in of the mini-program SDK's running-app context (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core;

import android.app.Activity;
import android.content.Context;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

public interface IMiniAppContext {

    Activity getAttachedActivity();

    Context getContext();

    MiniAppInfo getMiniAppInfo();

    /**
     * A per-app manager of the given type (for example MiniAppFileManager), or null.
     */
    <T> T getManager(Class<T> type);

    /**
     * Runs an action of the SDK (for example FullScreenAction) on the app's UI thread.
     */
    void performAction(Runnable action);
}
