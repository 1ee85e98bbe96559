// Stand-in of the mini-program SDK's default host proxy (outside code not served by Maven): used when the host registers no MiniAppProxy.
package com.tencent.tmfmini.sdk.core.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;

import java.util.Map;

/**
 * A host without its own proxy: no signed-in account, no ticket or cookies, no picker or browser
 * of its own.
 */
public class MiniAppProxyDefault implements MiniAppProxy {

    @Override
    public String getAccount() {
        return "";
    }

    @Override
    public String getAccessTicket() {
        return "";
    }

    @Override
    public String getAppVersion() {
        Context context = AppLoaderFactory.g().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    @Override
    public Map<String, String> getCookie() {
        return null;
    }

    @Override
    public Drawable getDrawable(Context context, String url, int width, int height, Drawable defaultDrawable) {
        return defaultDrawable;
    }

    @Override
    public boolean openChoosePhotoActivity(Activity activity, int count, IChoosePhotoListner listener) {
        return false;
    }

    @Override
    public boolean startBrowserActivity(Context context, Intent intent) {
        return false;
    }
}
