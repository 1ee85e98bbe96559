/*
 * Binds two proxy interface types to implementation classes in a static map that is filled once at
 * class initialization.
 */
package com.tencent.tmfmini.sdk.core.generated;

import com.tencent.tmfmini.sdk.launcher.core.proxy.MediaChooseJsProxy;
import com.tencent.tmfmini.sdk.media.MediaImageLoaderProxy;

import app.video.MediaChooseProxy;
import app.video.MediaImageLoaderProxyImpl;

import java.util.HashMap;
import java.util.Map;

public final class TcmppMediaSupportProxyServiceScope {
    /**
     * Keys are interface Class objects, not strings, and each value is the class registered for
     * that key.
     */
    public static final Map PROXY_SERVICES = new HashMap();
    static {
        PROXY_SERVICES.put(MediaChooseJsProxy.class, MediaChooseProxy.class);
        PROXY_SERVICES.put(MediaImageLoaderProxy.class, MediaImageLoaderProxyImpl.class);
    }
}
