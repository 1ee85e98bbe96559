/*
 * Service registered under MediaImageLoaderProxy through the annotation; it answers the album
 * picker's request for an image engine with ImageLoader.getInstance().
 */
package app.video;

import com.tencent.tmfmini.sdk.annotation.ProxyService;
import com.tencent.tmfmini.sdk.media.MediaImageLoaderProxy;
import com.tencent.tmfmini.sdk.media.albumpicker.engine.ImageEngine;

/**
 * The album picker's image loader: the built-in ImageLoader.
 */
@ProxyService(proxy = MediaImageLoaderProxy.class)
public class MediaImageLoaderProxyImpl implements MediaImageLoaderProxy {

    @Override
    public ImageEngine getCustomImageEngine() {
        return ImageLoader.getInstance();
    }
}
