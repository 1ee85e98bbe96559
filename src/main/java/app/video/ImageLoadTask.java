package app.video;

import android.graphics.Bitmap;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.media.PreviewMediaActivity;
import com.tencent.tmfmini.sdk.media.view.photoview.PhotoView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a preview image, decodes it upright and shows it in its view on the UI thread.
 */
public class ImageLoadTask implements Runnable {

    private final PreviewMediaActivity activity;
    private final String url;
    private final PhotoView photoView;

    public ImageLoadTask(PreviewMediaActivity activity, String url, PhotoView photoView) {
        this.activity = activity;
        this.url = url;
        this.photoView = photoView;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                final Bitmap bitmap = PreviewMediaActivity.decodeRotatedBitmap(activity, url, in);
                if (bitmap != null) {
                    activity.runOnUiThread(() -> photoView.setImageBitmap(bitmap));
                }
            }
        } catch (Exception e) {
            QMLog.e(PreviewMediaActivity.getTag(), "load image failed " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
