/*
 * Posted when the player is reset: logs, then seeks the controller to config.autoPlayDelay scaled
 * by 1000, so 1.5 becomes position 1500.
 */
package app.video;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class AutoPlayTask implements Runnable{

    public final NativeVideoController controller;

    public AutoPlayTask(NativeVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        QMLog.i("preview-NativeVideoController", "player is reset and autoplay");
        controller.seekTo((long) (controller.config.autoPlayDelay * 1000.0));
    }
}
