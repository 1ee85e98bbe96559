package miniapp.internal;

import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.server.MiniServer;

/**
 * The server's start work off the main thread: installed apps and games keep only their newest
 * version, and info records unused for longer than the cache's interval are dropped.
 */
public class InitTask implements Runnable {

    private final MiniServer server;

    public InitTask(MiniServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        MiniServer.cleanOldVersions(server, false);
        MiniServer.cleanOldVersions(server, true);
        MiniAppCacheProxy cacheProxy = ProxyManager.get(MiniAppCacheProxy.class);
        if (cacheProxy != null && cacheProxy.enableMiniAppCache()) {
            long before = System.currentTimeMillis() - cacheProxy.getDeleteIntervalTime();
            cacheProxy.deleteCacheByTimeStamp(before);
            QMLog.i("MiniServer", "deleted info records used before " + before);
        }
    }
}
