package app.video;

import com.tencent.tmfmini.sdk.media.ImagePreviewActivity;
import com.tencent.tmfmini.sdk.media.view.photoview.PhotoView;

/**
 * Downloads an image of the image preview, decodes it upright and shows it in its view on the UI
 * thread: the preview's loading task, with the image preview's decoding.
 */
public class RemoteImageLoader extends ImageLoadTask {

    public RemoteImageLoader(ImagePreviewActivity activity, String url, PhotoView photoView) {
        super(activity, url, photoView, ImagePreviewActivity.getTag(),
                (imageUrl, in) -> ImagePreviewActivity.decodeRotatedBitmap(activity, imageUrl, in));
    }
}
