/*
 * Drives a Camera preview on a SurfaceView and feeds throttled frames to FileDecoder. The host
 * calls onCreate once to add the surface, then onResume, onPause, onStop and onDestroy along its
 * lifecycle. The preview starts only once the camera is open and the surface exists, whichever
 * happens last. An accepted frame is checked for darkness, cut to the preview rect, turned into a
 * bitmap and decoded. Matching results reach resultCallback on the UI thread and block further
 * decoding until onResume.
 */
package com.tencent.tmfmini.qrcode.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera preview of the scan page. While it runs, a preview frame is taken every
 * DECODE_INTERVAL_MS, cut to the provider's preview rect and handed to the decoder (FileDecoder);
 * codes of the readers' kinds go to the result callback, after which the page decides whether to go
 * on (onResume) or stop. It can switch the torch, and switch it on by itself when the frames get
 * dark.
 */
public class QrCodeScanView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "QrCodeScanView";
    private static final long DECODE_INTERVAL_MS = 500;
    /** Mean brightness (0..255) below which auto flash switches the torch on. */
    private static final int DARK_LUMA = 40;
    /** Reader ids: 1 reads QR codes, 2 reads the other (one-dimensional) codes. */
    public static final int READER_QRCODE = 1;
    public static final int READER_BARCODE = 2;

    /** Called when auto flash has switched the torch on. */
    public interface AutoFlashCallback {
        void onAutoFlashOn();
    }

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private boolean surfaceReady;
    private boolean previewing;
    private boolean decoding;
    private long lastDecodeTime;
    /**
     * By default both kinds of code are accepted.
     */
    private int[] readers = {READER_QRCODE, READER_BARCODE};
    private ValuesCallback resultCallback;
    private IPreviewRectProvider previewProvider;
    private boolean autoFlash;
    private AutoFlashCallback autoFlashCallback;

    public QrCodeScanView(Context context) {
        super(context);
    }

    public QrCodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanCodeReaders(int[] readers) {
        this.readers = readers;
    }

    public void setResultCallback(ValuesCallback callback) {
        this.resultCallback = callback;
    }

    public void setPreviewProvider(IPreviewRectProvider provider) {
        this.previewProvider = provider;
    }

    public void onCreate() {
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Opens the camera (when allowed) and starts the preview and decoding.
     */
    public void onResume() {
        // Without the camera permission, or if opening fails, camera stays null; startPreview then
        // does nothing and no preview appears.
        if (camera == null && getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                QMLog.e(TAG, "cannot open the camera", e);
            }
        }
        // Clears the block left after a delivered result, so decoding resumes from this call on.
        decoding = false;
        startPreview();
    }

    public void onPause() {
        stopPreview();
        releaseCamera();
    }

    public void onStop() {
        releaseCamera();
    }

    public void onDestroy() {
        releaseCamera();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The preview callback is removed before stopping, so no further frame reaches
            // onPreviewFrame.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    public void setFlashLightOn() {
        setTorch(true);
    }

    public void setFlashLightOff() {
        // Turning the torch off also cancels auto flash, so a later dark frame does not switch it
        // back on.
        autoFlash = false;
        setTorch(false);
    }

    /**
     * mode 1 switches the torch on once the preview gets dark, then tells callback.
     */
    public void enableAutoFlashLight(int mode, AutoFlashCallback callback) {
        // Any mode other than 1 turns auto flash off.
        this.autoFlash = mode == 1;
        this.autoFlashCallback = callback;
    }

    private void startPreview() {
        // Called from both onResume and surfaceCreated; it proceeds only once both the camera and
        // the surface are ready, and skips if the preview is already running.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Turns the landscape sensor image to portrait on screen; the crop mapping in toBitmap
            // relies on this 90-degree turn.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            QMLog.e(TAG, "cannot start the preview", e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            QMLog.w(TAG, "torch not available: " + e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        long now = System.currentTimeMillis();
        // Throttle: at most one decode per DECODE_INTERVAL_MS, and none while a previous decode is
        // still pending.
        if (decoding || now - lastDecodeTime < DECODE_INTERVAL_MS || data == null) {
            return;
        }
        lastDecodeTime = now;
        Camera.Size size = cam.getParameters().getPreviewSize();
        // Auto flash fires once: the flag is cleared before the torch goes on, so later dark
        // frames do not repeat it.
        if (autoFlash && meanLuma(data, size.width * size.height) < DARK_LUMA) {
            autoFlash = false;
            setTorch(true);
            if (autoFlashCallback != null) {
                autoFlashCallback.onAutoFlashOn();
            }
        }
        Bitmap frame = toBitmap(data, size.width, size.height);
        // lastDecodeTime is already updated, so a failed conversion waits a full interval before
        // the next try.
        if (frame == null) {
            return;
        }
        // Set before the asynchronous decode, so frames arriving in the meantime are skipped.
        decoding = true;
        FileDecoder.get().decode(getContext().getApplicationContext(), now, frame, new ValuesCallback() {
            @Override
            public void onResults(List<ScanResult> results) {
                List<ScanResult> accepted = new ArrayList<>();
                for (ScanResult result : results) {
                    if (isRead(result)) {
                        accepted.add(result);
                    }
                }
                // Back on the UI thread, no accepted code (or no callback) lets scanning resume.
                // Otherwise decoding stays true, and no more frames are decoded until onResume
                // clears it.
                post(() -> {
                    if (accepted.isEmpty() || resultCallback == null) {
                        decoding = false;
                    } else {
                        resultCallback.onResults(accepted);
                    }
                });
            }
        });
    }

    private boolean isRead(ScanResult result) {
        // A result without a type name counts as a QR code. With readers {READER_QRCODE} only QR
        // codes pass; with {READER_BARCODE} only the other type names pass.
        boolean qr = result.typeName == null || "QR_CODE".equals(result.typeName);
        for (int reader : readers) {
            if ((reader == READER_QRCODE && qr) || (reader == READER_BARCODE && !qr)) {
                return true;
            }
        }
        return false;
    }

    private static int meanLuma(byte[] nv21, int pixels) {
        if (pixels <= 0) {
            // An empty frame size returns the brightest value, so it never counts as dark.
            return 255;
        }
        long sum = 0;
        // Samples about 1000 bytes of the NV21 luma plane, which is the first width*height bytes.
        // For example, 1920x1080 has 2073600 pixels, giving a step of 2073 and about 1001 samples.
        int step = Math.max(1, pixels / 1000);
        int count = 0;
        for (int i = 0; i < pixels && i < nv21.length; i += step) {
            sum += nv21[i] & 0xFF;
            count++;
        }
        return count == 0 ? 255 : (int) (sum / count);
    }

    /**
     * The frame (NV21) as a bitmap, cut to the preview rect mapped from view to frame pixels (the
     * frame is landscape, the view portrait).
     */
    private Bitmap toBitmap(byte[] nv21, int width, int height) {
        Rect crop = new Rect(0, 0, width, height);
        Rect rect = previewProvider == null ? null : previewProvider.getPreviewRect();
        if (rect != null && getWidth() > 0 && getHeight() > 0) {
            // The frame is the view turned by 90 degrees: view y maps to frame x, and reversed
            // view x maps to frame y. For example, a 1080x1920 view, a 1920x1080 frame and rect
            // (140, 560, 940, 1360) give crop (560, 140, 1360, 940).
            crop = new Rect(rect.top * width / getHeight(), (getWidth() - rect.right) * height / getWidth(),
                    rect.bottom * width / getHeight(), (getWidth() - rect.left) * height / getWidth());
            // intersect clips the crop to the frame; if the two don't overlap at all, the whole
            // frame is used.
            if (!crop.intersect(0, 0, width, height)) {
                crop = new Rect(0, 0, width, height);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressing to JPEG at quality 80 is the route from NV21 to a Bitmap; if compression
        // fails, the frame is dropped.
        if (!new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(crop, 80, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops and the camera stays open; surfaceCreated restarts the preview.
        surfaceReady = false;
        stopPreview();
    }
}
