package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.ui.MiniAppInfoLoadingFragment;

/**
 * Stops a running instance of an app that the gateway took off the shelf.
 */
public class UnderCarriageTask implements Runnable {

    private final MiniAppInfo miniAppInfo;

    public UnderCarriageTask(MiniAppInfoLoadingFragment fragment, MiniAppInfo miniAppInfo) {
        this.miniAppInfo = miniAppInfo;
    }

    @Override
    public void run() {
        AppHolder.stopMiniApp(AppHolder.getContext(), miniAppInfo.appId);
    }
}
