/*
 * Runnable that opens an HTTP connection to the URL, hands the response stream to a Decoder and
 * posts any non-null bitmap to the PhotoView on the activity's UI thread. It does network I/O, so
 * it must run off the UI thread. Any failure is logged under the given tag, and the connection is
 * disconnected in every case.
 */
package app.video;

import android.app.Activity;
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

    /** The preview screen's own upright decoding. */
    interface Decoder {
        Bitmap decode(String url, InputStream in);
    }

    private final Activity activity;
    private final String url;
    private final PhotoView photoView;
    private final String tag;
    private final Decoder decoder;

    /**
     * Public entry for the media preview, wiring in its tag and its upright decoder; the
     * package-private constructor lets another preview supply its own.
     */
    public ImageLoadTask(PreviewMediaActivity activity, String url, PhotoView photoView) {
        this(activity, url, photoView, PreviewMediaActivity.getTag(),
                (imageUrl, in) -> PreviewMediaActivity.decodeRotatedBitmap(activity, imageUrl, in));
    }

    ImageLoadTask(Activity activity, String url, PhotoView photoView, String tag, Decoder decoder) {
        this.activity = activity;
        this.url = url;
        this.photoView = photoView;
        this.tag = tag;
        this.decoder = decoder;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading, so a stalled server ends in an
            // exception caught below instead of a thread that never returns.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                final Bitmap bitmap = decoder.decode(url, in);
                // A null bitmap is dropped without logging, and the view keeps what it already
                // shows.
                if (bitmap != null) {
                    activity.runOnUiThread(() -> photoView.setImageBitmap(bitmap));
                }
            }
        } catch (Exception e) {
            QMLog.e(tag, "load image failed " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
