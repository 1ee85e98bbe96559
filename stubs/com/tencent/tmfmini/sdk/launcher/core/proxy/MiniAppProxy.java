// Stand-in of the mini-program SDK's host-app proxy (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Map;

/**
 * What the host app tells the SDK about its user and what it does for it (browser, photo picker).
 */
public interface MiniAppProxy {

    String getAccount();

    String getAccessTicket();

    String getAppVersion();

    Map<String, String> getCookie();

    Drawable getDrawable(Context context, String url, int width, int height, Drawable defaultDrawable);

    /**
     * Returns false when the host has no picker of its own.
     */
    boolean openChoosePhotoActivity(Activity activity, int count, IChoosePhotoListner listener);

    boolean startBrowserActivity(Context context, Intent intent);

    interface IChoosePhotoListner {
        void onResult(ArrayList<String> paths);
    }
}
