/*
 * Binds the QR code proxy interface to one implementation class in a static map filled once at
 * class initialization.
 */
package com.tencent.tmfmini.sdk.core.generated;

import com.tencent.tmfmini.sdk.launcher.core.proxy.QrCodeProxy;

import fmtnimi.qrcode.QrCodeProxyImpl;

import java.util.HashMap;
import java.util.Map;

public final class TcmppQrcodeProxyServiceScope {
    public static final Map PROXY_SERVICES = new HashMap();
    static {
        PROXY_SERVICES.put(QrCodeProxy.class, QrCodeProxyImpl.class);
    }
}
