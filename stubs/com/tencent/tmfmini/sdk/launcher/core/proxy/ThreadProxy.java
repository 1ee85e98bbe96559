// Stand-in of the mini-program SDK's thread proxy (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

public interface ThreadProxy {
    void runIOTask(Runnable task);
}
