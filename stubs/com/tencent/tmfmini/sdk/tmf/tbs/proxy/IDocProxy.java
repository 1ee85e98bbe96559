// Stand-in of the mini-program SDK's document proxy (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.tmf.tbs.proxy;

import android.content.Context;

import miniapp.internal.DocProxyCallback;

/**
 * The host's document viewer; callback is told when it is ready.
 */
public interface IDocProxy {
    void init(Context context, DocProxyCallback callback);
}
