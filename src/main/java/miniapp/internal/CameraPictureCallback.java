/*
 * Handles the bytes of a captured picture: it tries to reconnect the camera, restarts the preview
 * so the viewfinder keeps running, then passes the bytes, the album flag, the target path and the
 * result callback to a PictureSaveTask on the disk I/O pool, so the save runs off the calling
 * thread.
 */
package miniapp.internal;

import android.hardware.Camera;

import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class CameraPictureCallback implements Camera.PictureCallback {
    public final CameraHelper.Callback callback;
    public final String filePath;
    public final boolean saveToAlbum;
    public final CameraHelper cameraHelper;

    public CameraPictureCallback(CameraHelper cameraHelper, boolean saveToAlbum, String filePath, CameraHelper.Callback callback) {
        this.cameraHelper = cameraHelper;
        this.saveToAlbum = saveToAlbum;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void onPictureTaken(byte[] bArr, Camera camera) {
        QMLog.i("MiniAppCamera", "onPictureTaken: ");
        // A failed reconnect is only logged, and startPreview and the save still run.
        try {
            camera.reconnect();
        } catch (Exception e) {
            QMLog.e("MiniAppCamera", "onPictureTaken: ", e);
        }
        camera.startPreview();
        ThreadManager.executeOnDiskIOThreadPool(new PictureSaveTask(cameraHelper, bArr, saveToAlbum, filePath, callback));
    }
}
