/*
 * Wraps a capture listener so that a captured frame reaches it with the visible overlay layer
 * drawn on top. A success copies the frame into a mutable bitmap. Then, on the UI thread, it reads
 * the overlay's drawing cache, paints it onto the frame and forwards the result. The captured and
 * failed flags stop repeat success or failure callbacks once one has been forwarded.
 */
package app.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tmfmini.sdk.core.manager.ThreadManager;

public class CaptureImageCallback implements com.tencent.tmfmini.sdk.launcher.core.proxy.AbsVideoPlayer.OnCaptureImageListener {

    public final NativeVideoController controller;

    public final com.tencent.tmfmini.sdk.launcher.core.proxy.AbsVideoPlayer.OnCaptureImageListener listener;
    /**
     * 是否已经执行过回调
     */
    public boolean captured;

    /**
     * Set after the first failure is forwarded, so later failures are ignored; it is kept apart
     * from captured, so a failure can still be forwarded after a success.
     */
    public boolean failed;

    public CaptureImageCallback(NativeVideoController controller,
                         com.tencent.tmfmini.sdk.launcher.core.proxy.AbsVideoPlayer.OnCaptureImageListener listener) {
        this.controller = controller;
        this.listener = listener;
        this.captured = false;
        this.failed = false;
    }

    @Override
    public void onCaptureImageFailed() {
        if (failed) {
            return;
        }
        listener.onCaptureImageFailed();
        failed = true;
    }

    @Override
    public void onCaptureImageSucceed(Bitmap bitmap) {
        if (captured) {
            return;
        }

        // Canvas needs a mutable bitmap, so the frame is copied as a mutable ARGB_8888 bitmap
        // before anything is drawn on it.
        Bitmap canvasBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas drawCanvas = new Canvas(canvasBitmap);
        // 叠加控制条
        ThreadManager.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // Views may only be touched on the UI thread, which is why this work is posted;
                // the cast expects controller.uiController to be a VideoUiControllerImpl.
                VideoUiControllerImpl ui = (VideoUiControllerImpl) controller.uiController;
                FrameLayout controlBar = ui.controlBarLayout;
                if (controlBar != null && controlBar.getVisibility() == View.VISIBLE) {
                    ui.controlBarLayout.setDrawingCacheEnabled(true);
                    ui.controlBarLayout.buildDrawingCache();
                    ui.controlBarLayout.setDrawingCacheEnabled(false);
                }
                FrameLayout overlay = ui.overlayLayout;
                if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
                    ui.overlayLayout.setDrawingCacheEnabled(true);
                    ui.overlayLayout.buildDrawingCache();
                    Bitmap drawingCache = ui.overlayLayout.getDrawingCache();
                    if (drawingCache != null) {
                        // The overlay is painted at the top-left corner of the frame without
                        // scaling.
                        drawCanvas.drawBitmap(Bitmap.createBitmap(drawingCache), 0.0F, 0.0F, null);
                    }
                    ui.overlayLayout.setDrawingCacheEnabled(false);
                }
                listener.onCaptureImageSucceed(canvasBitmap);
                // captured is set only when this posted task runs, after the listener already has
                // the composited bitmap.
                captured = true;
            }
        });

    }
}
