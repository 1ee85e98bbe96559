/*
 * Runnable that calls stopAllMiniApp on the client's b_3 member. It catches any Throwable, so a
 * failure is only logged and never propagates to the thread running the task.
 */
package miniapp.internal;

import com.tencent.tmfmini.sdk.ipc.LaunchManagerClient;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class StopAllAppsTask implements Runnable {
    public final LaunchManagerClient launchManagerClient;

    public StopAllAppsTask(LaunchManagerClient launchManagerClient) {
        this.launchManagerClient = launchManagerClient;
    }

    @Override
    public void run() {
        try {
            this.launchManagerClient.b_3.stopAllMiniApp();
        } catch (Throwable th) {
            QMLog.e("minisdk-start_AppBrandProxy", "stopMiniApp exception.", th);
        }
    }
}
