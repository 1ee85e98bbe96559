// Stand-in of the mini-program SDK's X5 core proxy (the X5 kernel is not rebuilt): no core is installed or can be had.
package com.tencent.tmfmini.sdk.tmf.tbs.proxy;

import android.content.Context;

import com.tencent.tmf.mini.api.proxy.IX5EventProxy;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;

/**
 * Reports no installed X5 core: pages use the system WebView, and a forced download fails at
 * once, which the host's IX5EventProxy is told.
 */
public class NoCoreX5Proxy implements IX5Proxy {

    @Override
    public String name() {
        return "no_x5";
    }

    @Override
    public void downloadTbsCoreByForce(Context context) {
        IX5EventProxy eventProxy = ProxyManager.get(IX5EventProxy.class);
        if (eventProxy != null) {
            eventProxy.onDownloadFailed(-1, "no X5 core can be downloaded");
        }
    }

    @Override
    public boolean x5CoreReady(Context context) {
        return false;
    }

    @Override
    public int getTbsVersion(Context context) {
        return 0;
    }
}
