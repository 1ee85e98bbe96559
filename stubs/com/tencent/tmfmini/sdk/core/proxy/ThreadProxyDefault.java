// Stand-in of the mini-program SDK's default thread proxy (outside code not served by Maven): used when the host registers no ThreadProxy.
package com.tencent.tmfmini.sdk.core.proxy;

import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.ThreadProxy;

public class ThreadProxyDefault implements ThreadProxy {

    @Override
    public void runIOTask(Runnable task) {
        ThreadManager.runIOTask(task);
    }
}
