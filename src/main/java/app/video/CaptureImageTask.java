/*
 * Captures the current video frame for the controller and keeps it in controller.capturedBitmap.
 * When the player is not playing, it hands the last stored frame to the same listener instead of
 * capturing. While playing, it asks the player for a frame at the player view's size, routed
 * through CaptureImageCallback so the visible overlay is merged in first. A missing player or any
 * exception, including a failed cast to the implementation types, is only logged.
 */
package app.video;

import android.graphics.Bitmap;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class CaptureImageTask implements Runnable {

    public final NativeVideoController controller;

    public CaptureImageTask(NativeVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        com.tencent.tmfmini.sdk.launcher.core.proxy.AbsVideoPlayer.OnCaptureImageListener listener = new com.tencent.tmfmini.sdk.launcher.core.proxy.AbsVideoPlayer.OnCaptureImageListener() {
            @Override
            public void onCaptureImageSucceed(Bitmap bitmap) {
                // Null or recycled frames are skipped, leaving the previous capturedBitmap in
                // place.
                if (bitmap != null && !bitmap.isRecycled()) {
                    controller.capturedBitmap = Bitmap.createBitmap(bitmap);
                }
            }

            @Override
            public void onCaptureImageFailed() {
            }
        };
        VideoPlayerWrapper videoPlayer = controller.videoPlayer;
        if (videoPlayer == null) {
            QMLog.e("preview-NativeVideoController", "captureImage video player is null");
        } else {
            try {
                if (!((VideoPlayerWrapperImpl) videoPlayer).player.isPlaying()) {
                    // Not playing: reuse the last captured frame
                    Bitmap captured = controller.capturedBitmap;
                    if (captured != null && !captured.isRecycled()) {
                        listener.onCaptureImageSucceed(controller.capturedBitmap);
                    }
                } else {
                    // The capture size follows the player view's current width and height.
                    int width = ((VideoUiControllerImpl) controller.uiController).getPlayerViewWidth();
                    int height = ((VideoUiControllerImpl) controller.uiController).getPlayerViewHeight();
                    VideoPlayerWrapper currentPlayer = controller.videoPlayer;
                    // The callback merges the visible overlay into the frame before passing it on
                    // to listener.
                    CaptureImageCallback callback = new CaptureImageCallback(controller, listener);
                    ((VideoPlayerWrapperImpl) currentPlayer).player.setOnCaptureImageListener(callback);
                    ((VideoPlayerWrapperImpl) controller.videoPlayer).player.captureImageInTime(width, height);
                }
            } catch (Exception e) {
                QMLog.e("preview-NativeVideoController", "captureImage video player fail!,e" + e);
            }
        }
    }
}
