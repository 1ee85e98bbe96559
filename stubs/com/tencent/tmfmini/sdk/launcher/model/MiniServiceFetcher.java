// Stand-in of the mini-program SDK's service fetcher (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.model;

import com.tencent.tmfmini.sdk.launcher.ipc.IMiniServiceManager;

public class MiniServiceFetcher {

    public final IMiniServiceManager serviceManager;

    public MiniServiceFetcher(IMiniServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }
}
