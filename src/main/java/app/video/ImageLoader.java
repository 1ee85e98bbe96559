/*
 * Loads thumbnails for the album picker as an ImageEngine, with one shared instance from
 * getInstance. On a cache miss, loadImage queues a LoadTask on a bounded queue and messages a
 * background HandlerThread, which drains the queue into a single-thread executor. Each task
 * decodes a video frame or a downsampled image, caches it by URI path and posts it to the
 * ImageView. A delayed trim message shrinks the cache once requests stop.
 */
package app.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.media.albumpicker.engine.ImageEngine;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ImageLoader implements ImageEngine {

    public static ImageLoader instance;

    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public Handler handler;

    /**
     * With the default entry size of 1, the cache holds up to 100 bitmaps keyed by URI path.
     */
    public LruCache<String, Bitmap> bitmapCache = new LruCache<>(100);

    /**
     * Holds up to 100 pending tasks; loadImage waits up to one second for room, and if the queue
     * is still full after that the task is not queued.
     */
    public BlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<>(100);

    /**
     * Message codes for the background handler. msgLoad drains the queue; msgTrim shrinks the
     * cache to trimSize entries (40) once trimDelay ms (120000, so 120 s) have passed after the
     * most recent miss.
     */
    public int msgLoad = 1021;

    public int msgTrim = 1022;

    public int trimSize = 40;

    public int trimDelay = 120000;

    public class LoadTask implements Runnable {

        public Uri uri;
        public ImageView view;
        public Context context;

        public LoadTask(Uri uri, ImageView view, Context context, boolean forGif) {
            this.uri = uri;
            this.view = view;
            this.context = context;
        }

        @Override
        public void run() {

            try {
                // Any path containing "video" is treated as a video and shown as a single frame
                // taken with MediaMetadataRetriever.
                if (uri.getPath().contains("video")) {

                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(context, uri);
                    Bitmap bitmap = media.getFrameAtTime();
                    media.release();
                    bitmapCache.put(uri.getPath(), bitmap);
                    // This runs on the executor, so view.post moves setImageBitmap onto the view's
                    // UI thread.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel and inSampleSize 2 halves each side, so a
                    // 4000x3000 image decodes as 2000x1500, a quarter of the pixels.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inSampleSize = 2;
                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }

                    if (bitmap == null) {
                        QMLog.d("TAG", "compressed bitmap is null");
                        // getHandler is null while the view is detached, and then nothing is
                        // shown; otherwise the view is asked to load the URI itself on its UI
                        // thread.
                        if (view == null || view.getHandler() == null) {
                            return;
                        }

                        view.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageURI(uri);
                            }
                        });
                        return;
                    }

                    if (uri != null && uri.getPath() != null) {
                        bitmapCache.put(uri.getPath(), bitmap);
                    }
                    inputStream.close();
                    if (view != null && view.getHandler() != null) {
                        view.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                QMLog.d("TAG", "catch io exception " + e);
            }
        }
    }

    public final void loadImage(Context context, Uri uri, ImageView view) {
        // A hit is set directly on the calling thread, with no background work and no trim
        // rescheduling.
        Bitmap bitmap = bitmapCache.get(uri.getPath());
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }

        try {
            LoadTask task = new LoadTask(uri, view, context, true);
            taskQueue.offer(task, 1000, TimeUnit.MILLISECONDS);
            //立即执行加载
            handler.removeMessages(msgLoad);
            // Removing before sending keeps at most one drain request pending, and one drain
            // empties the whole queue.
            handler.obtainMessage(msgLoad).sendToTarget();
            //120s之后释放内存
            handler.removeMessages(msgTrim);
            handler.obtainMessage(msgTrim);
            // Each miss pushes the trim back, so it fires trimDelay after the last miss, and it
            // does nothing if tasks are still queued at that moment.
            handler.sendEmptyMessageDelayed(msgTrim, trimDelay);


        } catch (InterruptedException e) {
            e.printStackTrace();
            QMLog.d("TAG", "offer element failed");
        }
    }

    public ImageLoader() {
        HandlerThread thread = new HandlerThread("image_loader");
        // The thread must be started before getLooper can return a looper for the handler.
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (msg.what == msgLoad) {
                    // Every queued task goes to the single-thread executor, so loads run one at a
                    // time in request order.
                    for (; ; ) {
                        Runnable runnable = taskQueue.poll();
                        if (runnable == null) {
                            break;
                        }
                        executor.submit(runnable);
                    }
                } else if (msg.what == msgTrim) {
                    if (taskQueue.size() == 0) {
                        QMLog.d("TAG", "befor clen " + bitmapCache.size());
                        bitmapCache.trimToSize(trimSize);
                        QMLog.d("TAG", "clear lru bitmap " + bitmapCache.size());
                    }
                }

            }
        };
    }

    public static ImageLoader getInstance() {
        // Created on first use; the lock and the second null check stop two threads from each
        // building an instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }


    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        return null;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        loadImage(context, uri, imageView);
    }

    /**
     * GIFs go through the same static decode as photos, so no animation is set up here.
     */
    @Override
    public void loadGif(Context context, Uri uri, ImageView imageView) {
        loadImage(context, uri, imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri uri, ImageView imageView) {
        loadImage(context, uri, imageView);
    }

}
