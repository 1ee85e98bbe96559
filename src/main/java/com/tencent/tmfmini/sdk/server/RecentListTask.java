/*
 * Builds the recent-apps list off the UI thread. It loads all cached MiniAppInfo from
 * MiniAppCacheProxy, sorts them by timestamp, newest first, and wraps each in a MiniApp. The
 * finished list is then posted to the callback on the UI handler. If no cache proxy is registered,
 * the callback gets an empty list.
 */
package com.tencent.tmfmini.sdk.server;

import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.callback.IRecentMiniCallback;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the released apps from the info cache, last used first, and hands them to the callback on
 * the UI thread.
 */
public class RecentListTask implements Runnable {

    private final IRecentMiniCallback callback;

    public RecentListTask(MiniServer server, IRecentMiniCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final List<MiniApp> apps = new ArrayList<>();
        MiniAppCacheProxy cacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
        if (cacheProxy != null) {
            // Copied into a new list so the sort never changes the list returned by the cache
            // proxy.
            List<MiniAppInfo> infos = new ArrayList<>(cacheProxy.getAllMiniAppInfo(true));
            // Compares b with a so the order is descending. For example, timestamps 100, 300 and
            // 200 come out as 300, 200, 100.
            Collections.sort(infos, (a, b) -> Long.compare(b.timestamp, a.timestamp));
            for (MiniAppInfo info : infos) {
                apps.add(new MiniApp(info));
            }
        }
        if (callback != null) {
            // The list is final and is not touched after posting, so the UI thread reads a
            // finished list.
            ThreadManager.getUIHandler().post(() -> callback.get(apps));
        }
    }
}
