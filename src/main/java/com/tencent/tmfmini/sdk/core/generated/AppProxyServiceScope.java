package com.tencent.tmfmini.sdk.core.generated;

import com.evterio.firsteye.wxmini.X5EventProxyImpl;
import com.tencent.tmf.mini.api.proxy.IX5EventProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The @ProxyService classes of the host app, by the proxy type each implements.
 */
public final class AppProxyServiceScope {
    public static final Map PROXY_SERVICES = new HashMap();
    static {
        PROXY_SERVICES.put(IX5EventProxy.class, X5EventProxyImpl.class);
    }
}
