// Stand-in of the mini-program SDK's X5 proxy (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.tmf.tbs.proxy;

import android.content.Context;

/**
 * The X5 web core variant the host integrates (static or dynamic).
 */
public interface IX5Proxy {

    String name();

    void downloadTbsCoreByForce(Context context);

    boolean x5CoreReady(Context context);

    int getTbsVersion(Context context);
}
