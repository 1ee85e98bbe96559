/*
 * Shows a full-screen, swipeable preview of the images and videos passed in the launching intent,
 * and closes when a page is tapped. initView reads the media list and start index from the intent,
 * builds a SimpleImageAdapter that creates every page view at once, and keeps a position indicator
 * in step with the pager. Local images are decoded on the calling thread, while network images are
 * queued as ImageLoadTask runs on a background handler thread created in onCreate and stopped in
 * onDestroy. Whenever the page changes or the activity stops, autoPauseVideos walks all cached
 * pages and pauses any prepared video.
 */
package com.tencent.tmfmini.sdk.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.tmfmini.sdk.core.utils.ImageUtil;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.utils.DisplayUtil;
import com.tencent.tmfmini.sdk.media.view.photoview.PhotoView;

import app.video.ImageLoadTask;
import app.video.LogMessageBuilder;
import app.video.NativeVideoController;
import app.video.PreviewVideoView;
import app.video.VideoConfig;
import app.video.VideoPlayerHolder;
import app.video.VideoUiController;
import app.video.VideoUiControllerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a common media preview page
 */
public class PreviewMediaActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "PreviewMediaActivity";
    /**
     * Start index used when the intent has no "current" extra.
     */
    public static final int DEFAULT_CURRENT = 0;


    private ViewPager viewPager;
    /**
     * Media entries from the intent; its size is the total shown by the indicator.
     */
    private ArrayList<PreviewMediaJsPlugin.MediaData> mPicturePaths;
    private TextView indcator;
    private ViewPager.OnPageChangeListener mListener;

    /**
     * Handler on the background "image_thread" looper; it must exist before the adapter is built,
     * because network images are posted to it while pages are constructed.
     */
    private Handler mHandelr;
    /**
     * Raw X of the last ACTION_DOWN on a page, compared with the release position to tell a tap
     * from a swipe.
     */
    public int touchStartX = 0;
    public int touchStartY = 0;

    public float imageViewTouchStartX;
    public float imageViewTouchStartY;

    /**
     * load the image on the net into the photoview
     *
     * @param activity  the activity whose image thread does the loading
     * @param photoView the view to show the image
     * @param imageUrl  the url of the image
     */
    public static void loadNetworkImage(PreviewMediaActivity activity, PhotoView photoView, String imageUrl) {
        // The task is only queued here, so this returns before the image is fetched; the load runs
        // later on the image thread.
        ImageLoadTask imageLoadTask = new ImageLoadTask(activity, imageUrl, photoView);
        activity.mHandelr.post(imageLoadTask);
    }

    /**
     * pause all videos in the preview
     */
    public final void autoPauseVideos() {
        // The adapter builds every page in its constructor, so this list includes off-screen pages
        // and every prepared video gets paused, not only the visible one.
        final List<RelativeLayout> imageViews = SimpleImageAdapter.getPageViews((SimpleImageAdapter) viewPager.getAdapter());
        for (RelativeLayout v : imageViews) {
            // Each page container holds its media view as child 0.
            final View firstChild = v.getChildAt(0);
            if (firstChild instanceof PreviewVideoView) {
                final PreviewVideoView previewVideoView = (PreviewVideoView) firstChild;
                // Only players that report prepared are touched.
                if (previewVideoView.controller.isPrepared()) {
                    NativeVideoController controller = previewVideoView.controller;
                    controller.pause();
                    // sync the ui with the player state after pausing
                    VideoUiController uiController = controller.uiController;
                    VideoConfig config = controller.config;
                    // The play state and the play button are refreshed from the player's own
                    // isPlaying result after the pause, instead of being assumed stopped.
                    boolean playing = ((VideoPlayerHolder) controller.playerHolder).player.isPlaying();
                    ((VideoUiControllerImpl) uiController).updatePlayState(config, playing);
                    VideoUiController buttonController = controller.uiController;
                    boolean stillPlaying = ((VideoPlayerHolder) controller.playerHolder).player.isPlaying();
                    ((VideoUiControllerImpl) buttonController).updatePlayButton(stillPlaying);
                    QMLog.d(TAG, "auto pause video");
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.mini_sdk_activity_default_img_preview_with_scale_support);

        // The looper thread must be started before getLooper is called, and the handler must be
        // ready before initView, since the adapter posts network loads while it builds pages.
        HandlerThread ht = new HandlerThread("image_thread");
        ht.start();
        mHandelr = new Handler(ht.getLooper());
        initView();
    }

    /**
     * read the whole stream and rotate the decoded bitmap by the image's exif orientation
     */
    public static Bitmap decodeRotatedBitmap(PreviewMediaActivity activity, String imageUrl, InputStream inputStream) {
        Bitmap bitmap;
        try {
            // The whole stream is copied into memory so the data can be read twice: once for the
            // EXIF orientation and once for decoding.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[10240];
            while (true) {
                // Reads chunks of up to 10240 bytes until read reports -1 at the end of the
                // stream.
                int read = inputStream.read(buffer, 0, 10240);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            byte[] bytes = outputStream.toByteArray();
            ByteArrayInputStream bytesStream = new ByteArrayInputStream(bytes);
            int onlineExifOrientation = ImageUtil.getOnlineExifOrientation(imageUrl, bytesStream);
            // Moves back to offset 0, the default mark of a byte array stream, because the
            // orientation lookup may have consumed bytes.
            bytesStream.reset();
            bitmap = BitmapFactory.decodeStream(bytesStream);
            QMLog.d(TAG, "degree of " + onlineExifOrientation + " " + imageUrl);
            // An orientation of 0 means no rotation; a null bitmap, from undecodable data, is
            // returned as it is.
            if (onlineExifOrientation != 0 && bitmap != null) {
                Bitmap rotated = ImageUtil.rotaingImageView(onlineExifOrientation, bitmap);
                // The unrotated source is recycled once the rotated copy exists, which frees its
                // pixel memory.
                bitmap.recycle();
                bitmap = rotated;
            }
            return bitmap;
        } catch (Exception e) {
            QMLog.e(TAG, "get roatated fit bitmap failed");
            // On any exception, falls back to decoding straight from the original stream with no
            // rotation.
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        return bitmap;
    }

    public static String getTag() {
        return TAG;
    }

    private void initView() {
        viewPager = findViewById(R.id.vp_imge_show_scale);
        Intent intent = getIntent();
        // Index of the page to open first, 0 when absent.
        int selecedIndex = intent.getIntExtra("current", DEFAULT_CURRENT);
        boolean showmenu = getIntent().getBooleanExtra("showmenu", false);
        String referrerPolicy = getIntent().getStringExtra("referrerPolicy");

        mPicturePaths = getIntent().getParcelableArrayListExtra("mediaList");
        QMLog.d(TAG, "selecedIndex " + selecedIndex + " paths " + mPicturePaths.size());
        viewPager.setAdapter(new SimpleImageAdapter(mPicturePaths));

        indcator = findViewById(R.id.tv_count_show_scale);
        // The indicator is 1-based: with "current" 0 and three entries, the count string is
        // formatted with 1 and 3.
        indcator.setText(getResources().getString(R.string.mini_sdk_photo_show_count_scale, selecedIndex + 1, mPicturePaths.size()));
        // The current item is set before this activity registers as a listener, so onPageSelected
        // doesn't run for the first page; the text set above covers it.
        viewPager.setCurrentItem(selecedIndex);
        viewPager.addOnPageChangeListener(this);

        // Returning false leaves every touch to the pager's own handling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that initView reads its extras and rebuilds the adapter and the
        // indicator.
        setIntent(intent);
        // initView adds this listener again.
        viewPager.removeOnPageChangeListener(this);
        this.initView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        QMLog.d(TAG, "onPageScrolled" + position + indcator.getText());
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the 1-based indicator in step: moving to position 2 of 5 entries shows 3 and 5.
        indcator.setText(getResources().getString(R.string.mini_sdk_photo_show_count_scale, position + 1, mPicturePaths.size()));
        // Pausing on each page change stops a video still playing on the page just swiped away.
        autoPauseVideos();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        QMLog.d(TAG, "onPageScrollStateChanged " + state + indcator.getText());
    }

    @Override
    public void onStop() {
        super.onStop();
        int currentItem = viewPager.getCurrentItem();
        // Videos are paused once the activity is no longer visible.
        autoPauseVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the image thread and discards loads that are still queued.
        mHandelr.getLooper().quit();
    }

    /**
     * 最简单的图片轮播Pager
     */
    public class SimpleImageAdapter extends PagerAdapter {
        /**
         * One container per media entry, built once and kept for the adapter's lifetime; indices
         * match those of data.
         */
        private List<RelativeLayout> imageViews;
        private ArrayList<PreviewMediaJsPlugin.MediaData> data;

        /**
         * Builds every page at once: a white, centred container holding a video view or a photo
         * view and wired for tap-to-close. When datas is null no pages are built and getCount
         * reports 0.
         */
        public SimpleImageAdapter(ArrayList<PreviewMediaJsPlugin.MediaData> datas) {
            this.data = datas;
            if (data != null) {
                imageViews = new ArrayList<>();
                for (final PreviewMediaJsPlugin.MediaData key : datas) {
                    RelativeLayout imageContainer = new RelativeLayout(PreviewMediaActivity.this);
                    imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageContainer.setBackgroundColor(Color.WHITE);
                    imageContainer.setGravity(Gravity.CENTER);
                    View mediaView = null;
                    // Only entries typed "video" or "image" get a media view.
                    if (key.type.equals("video")) {
                        PreviewVideoView videoView = new PreviewVideoView(PreviewMediaActivity.this);
                        mediaView = videoView;
                        // Options go in as JSON with a fixed position block (left 0, top 200,
                        // height 300) plus the screen width; on a JSONException the trace is
                        // printed and the video path is not set.
                        JSONObject options = new JSONObject();
                        try {
                            JSONObject position = new JSONObject();
                            position.put("left", 0);
                            position.put("top", 200);
                            position.put("width", DisplayUtil.getScreenWidth(PreviewMediaActivity.this));
                            position.put("height", 300);
                            options.put("poster", key.poster);
                            options.put("position", position);
                            videoView.applyOptions(options);
                            videoView.setVideoPath(key.url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (key.type.equals("image")) {
                        PhotoView photoView = new PhotoView(PreviewMediaActivity.this);
                        mediaView = photoView;

                        Bitmap bitmap = null;
                        // http and https URLs load asynchronously and leave bitmap null, so the
                        // size caps below apply only to local images decoded here on the calling
                        // thread.
                        if (key.url.startsWith("http://") || key.url.startsWith("https://")) {
                            loadNetworkImage(PreviewMediaActivity.this, photoView, key.url);
                        } else {
                            bitmap = ImageUtil.getLocalBitmap(key.url);
                            photoView.setImageBitmap(bitmap);
                        }
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        if (bitmap != null) {
                            QMLog.d(getTag(), LogMessageBuilder.create("bitmap width ")
                                    .append(bitmap.getWidth()).append(" height ")
                                    .append(bitmap.getHeight()).toString());
                            // With view bounds adjusted, the view is capped at the bitmap's pixel
                            // size: an 800x600 image gives a max width of 800 and a max height of
                            // 600.
                            photoView.setAdjustViewBounds(true);
                            photoView.setMaxHeight(bitmap.getHeight());
                            photoView.setMaxWidth(bitmap.getWidth());
                        }
                        photoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    mediaView.setBackgroundColor(Color.WHITE);
                    // ImageView-based pages fill the container; any other view, such as the video
                    // view, gets full width and a height of 325dp converted to pixels.
                    imageContainer.addView(mediaView, mediaView instanceof ImageView ?
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) :
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getApplicationContext(), 325.0F)));
                    imageViews.add(imageContainer);


                    // Tap to close. DOWN is consumed so that later events of the gesture reach
                    // this listener. UP within 50 px of the start X finishes the activity. For
                    // example, DOWN at 100 and UP at 130 gives 30 and closes; UP at 200 gives 100
                    // and is left as a swipe. A CANCEL (the pager took the swipe) never closes.
                    imageContainer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            QMLog.d(getTag(), LogMessageBuilder.create("relativelayout ontouch ").append(event.getX()).toString());
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                touchStartX = (int) event.getRawX(0);
                                return true;
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                float diff = Math.abs(event.getRawX(0) - touchStartX);
                                if (diff > 50) {
                                    return false;
                                } else {
                                    PreviewMediaActivity.this.finish();
                                    return true;
                                }
                            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                float diff = Math.abs(event.getRawX(0) - touchStartX);
                                if (diff > 50) {
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                            return false;

                        }
                    });

                    // Setting a listener, even an empty one, makes the media view clickable.
                    mediaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        }

        /**
         * Static accessor used by autoPauseVideos to reach the cached pages.
         */
        public static List<RelativeLayout> getPageViews(SimpleImageAdapter adapter) {
            return adapter.imageViews;
        }

        @Override
        public int getCount() {
            // 0 when the adapter was built with null data, matching the page list that was never
            // built.
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the container view itself, so an identity
            // check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in the list, so a page scrolled back into range
            // reuses it with its state intact.
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reattaches the prebuilt container instead of creating a new one.
            container.addView(imageViews.get(position));
            container.setBackgroundColor(Color.WHITE);
            return imageViews.get(position);
        }

    }
}
