/*
 * Keeps the running Application in a static field set in onCreate and builds one Volley image
 * loader on demand, backed by a bitmap memory cache whose size is counted in bytes.
 */
package com.evterio.firsteye;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The older screens' Application: the running instance and a Volley image loader with a memory
 * cache. MaAnShanApplication extends it.
 */
public class UILApplication extends Application {

    /**
     * Null until onCreate has run, so getInstance returns null before that.
     */
    private static UILApplication instance;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static UILApplication getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        // Built on the first call; later calls return the same loader and the same cache.
        if (imageLoader == null) {
            // Because sizeOf counts bytes, the limit is 4194304 bytes: a 1000x1000 ARGB_8888
            // bitmap (4000000 bytes) nearly fills it on its own.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            imageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
