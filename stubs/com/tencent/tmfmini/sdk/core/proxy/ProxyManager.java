// Stand-in of the mini-program SDK's proxy manager (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.proxy;

import com.tencent.tmfmini.sdk.core.ScopeRegistry;
import com.tencent.tmfmini.sdk.launcher.core.proxy.IResourceConfProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.ThreadProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.tmf.tbs.proxy.IX5Proxy;
import com.tencent.tmfmini.sdk.tmf.tbs.proxy.NoCoreX5Proxy;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the one implementation of a proxy type: the class registered for it in the generated
 * PROXY_SERVICES scopes, else the SDK's default, else null. Each is created once, with its no-arg
 * constructor.
 */
public final class ProxyManager {

    private static final String TAG = "ProxyManager";
    private static final ProxyManager INSTANCE = new ProxyManager();
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Class<?>> DEFAULTS = new HashMap<>();
    private static volatile Map<Object, Object> registry;

    static {
        DEFAULTS.put(MiniAppProxy.class, MiniAppProxyDefault.class);
        DEFAULTS.put(ThreadProxy.class, ThreadProxyDefault.class);
        DEFAULTS.put(IResourceConfProxy.class, ResourceConfProxyDefault.class);
        DEFAULTS.put(IX5Proxy.class, NoCoreX5Proxy.class);
    }

    private ProxyManager() {
    }

    public static ProxyManager g() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> proxy) {
        Object impl = PROXIES.get(proxy);
        if (impl == null) {
            synchronized (PROXIES) {
                impl = PROXIES.get(proxy);
                if (impl == null) {
                    impl = create(proxy);
                    if (impl != null) {
                        PROXIES.put(proxy, impl);
                    }
                }
            }
        }
        return (T) impl;
    }

    private static Object create(Class<?> proxy) {
        if (registry == null) {
            registry = ScopeRegistry.proxyServices();
        }
        Object type = registry.get(proxy);
        if (!(type instanceof Class)) {
            type = DEFAULTS.get(proxy);
        }
        if (type == null) {
            QMLog.w(TAG, "no implementation of " + proxy.getName());
            return null;
        }
        try {
            Constructor<?> ctor = ((Class<?>) type).getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            QMLog.e(TAG, "cannot create " + type, e);
            return null;
        }
    }
}
