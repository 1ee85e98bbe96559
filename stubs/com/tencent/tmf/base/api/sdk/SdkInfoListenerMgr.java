// Stand-in of the TMF SDK's SDK info registry (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.base.api.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK modules that describe themselves for the platform's reports.
 */
public final class SdkInfoListenerMgr {

    private static final List<ISdkInfoListener> LISTENERS = new CopyOnWriteArrayList<>();

    private SdkInfoListenerMgr() {
    }

    public static void register(ISdkInfoListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }
}
