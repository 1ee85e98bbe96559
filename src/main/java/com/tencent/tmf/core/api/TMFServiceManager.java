/*
 * Keeps one service manager per non-empty namespace, created lazily under a lock on the class,
 * plus a default manager that the first createDefaultServiceManager call takes from that same map.
 * Once set, the default ignores later namespaces, and an empty namespace resolves to it.
 */
package com.tencent.tmf.core.api;

import android.text.TextUtils;

import fmtberoc.ServiceManagerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * service manager
 */

public class TMFServiceManager {

    private static IServiceManager defaultServiceManager;

    private static final Map<String, IServiceManager> serviceManagerMap = new HashMap<>();

    /**
     * Creates the default service manager.
     *
     * @param namespace   namespace
     * @return IServiceManager
     */
    public static IServiceManager createDefaultServiceManager(String namespace) {

        // Only the first call with a non-empty namespace fixes the default; an empty namespace
        // here returns the still-null default, so it stays unset.
        if (defaultServiceManager == null) {
            defaultServiceManager = getServiceManager(namespace);
        }
        return defaultServiceManager;
    }

    /**
     * Get the default IServiceManager
     *
     * @return IServiceManager
     */
    public static IServiceManager getDefaultServiceManager(){
        return defaultServiceManager;
    }

    /**
     * Get the IServiceManager
     *
     * @param namespace   namespace
     * @return IServiceManager
     */
    public static IServiceManager getServiceManager(String namespace) {

        if (TextUtils.isEmpty(namespace)) {
            return defaultServiceManager;
        }

        synchronized (TMFServiceManager.class) {
            IServiceManager serviceManager = serviceManagerMap.get(namespace);
            if (serviceManager == null) {
                serviceManager = new ServiceManagerImpl();
                serviceManagerMap.put(namespace, serviceManager);
            }
            return serviceManager;
        }
    }
}
