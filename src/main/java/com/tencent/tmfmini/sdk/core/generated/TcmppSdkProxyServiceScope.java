/*
 * Maps each proxy interface of the SDK to the class that implements it. The map is filled once, in
 * the static initializer, when the class is first loaded. Callers look up an interface's Class
 * object to find the implementation Class to use.
 */
package com.tencent.tmfmini.sdk.core.generated;

import com.tencent.tmfmini.sdk.core.proxy.service.MiniOpenApiProxyDefault;
import com.tencent.tmfmini.sdk.launcher.core.proxy.ChannelProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppPresetProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniOpenApiProxyV2;
import com.tencent.tmfmini.sdk.launcher.core.proxy.SharkProxy;

import miniapp.internal.ChannelProxyImpl;
import miniapp.internal.MiniAppCacheDb;
import miniapp.internal.PresetMiniAppManager;
import miniapp.internal.SharkProxyImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The @ProxyService classes of the SDK module, by the proxy type each implements.
 */
public final class TcmppSdkProxyServiceScope {
    /**
     * The map is raw-typed, with Class keys and Class values. It is shared static state. Putting a
     * key a second time would replace the earlier implementation for that interface.
     */
    public static final Map PROXY_SERVICES = new HashMap();
    static {
        PROXY_SERVICES.put(SharkProxy.class, SharkProxyImpl.class);
        PROXY_SERVICES.put(ChannelProxy.class, ChannelProxyImpl.class);
        PROXY_SERVICES.put(MiniAppCacheProxy.class, MiniAppCacheDb.class);
        PROXY_SERVICES.put(MiniAppPresetProxy.class, PresetMiniAppManager.class);
        PROXY_SERVICES.put(MiniOpenApiProxyV2.class, MiniOpenApiProxyDefault.class);
    }
}
