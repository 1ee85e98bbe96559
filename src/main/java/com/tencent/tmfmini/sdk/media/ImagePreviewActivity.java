package com.tencent.tmfmini.sdk.media;

import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.tmfmini.sdk.core.utils.ImageUtil;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.media.view.photoview.PhotoView;
import com.tencent.tmfmini.sdk.ui.DefaultPreviewActivity;

import app.video.LogMessageBuilder;
import app.video.RemoteImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * Logs are tagged with DefaultPreviewActivity's simple name, not this class's name; getTag
     * returns the same value.
     */
    private static final String TAG = DefaultPreviewActivity.class.getSimpleName();
    public static final int ZERO = 0;
    public float imageViewTouchStartX;
    public float imageViewTouchStartY;
    /**
     * Handler on the "image_thread" looper, so remote loads run one at a time, in the order the
     * adapter posted them. It is null until onCreate runs, so loadRemoteImage must not be called
     * before then.
     */
    private Handler mHandelr;
    private TextView indcator;
    private ArrayList<String> mPicturePaths;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Raw X of the last ACTION_DOWN on any page; one field is shared by every page's touch
     * listener.
     */
    public int touchStartX = 0;
    public int touchStartY = 0;

    /**
     * Only queues a RemoteImageLoader for the URL and target view on the background handler and
     * returns at once; what the task does with the view is up to RemoteImageLoader.
     */
    public static void loadRemoteImage(ImagePreviewActivity activity, PhotoView photoView, String urlPath) {
        activity.mHandelr.post(new RemoteImageLoader(activity,urlPath,photoView));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mini_sdk_activity_default_img_preview_with_scale_support);
        // The thread is started before the Handler is built because getLooper needs a running
        // thread.
        HandlerThread ht = new HandlerThread("image_thread");
        ht.start();
        mHandelr = new Handler(ht.getLooper());
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_imge_show_scale);
        // The extra keys are read exactly as spelled; a missing index defaults to 0, and "paths"
        // must be present because size() is called on it below.
        int selecedIndex = getIntent().getIntExtra("seletedIndex", 0);
        mPicturePaths = getIntent().getStringArrayListExtra("paths");
        QMLog.d(TAG,"selecedIndex " + selecedIndex + " paths " + mPicturePaths.size());
        // A new adapter is made on every call, so onNewIntent rebuilds every page, including any
        // queued remote loads.
        viewPager.setAdapter(new SimpleImageAdapter(mPicturePaths));
        indcator = (TextView) findViewById(R.id.tv_count_show_scale);
        // The counter is 1-based: selecedIndex 2 with five paths passes 3 and 5 to the format
        // string. It is set by hand here because the page listener is only registered afterwards.
        indcator.setText(getResources().getString(R.string.mini_sdk_photo_show_count_scale, selecedIndex+1, mPicturePaths.size()));
        viewPager.setCurrentItem(selecedIndex);
        viewPager.addOnPageChangeListener(this);
        // Returning false lets the ViewPager handle every touch as usual.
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
        setIntent(intent);
        // initView adds this listener again.
        viewPager.removeOnPageChangeListener(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the image thread; messages still queued on its looper are dropped.
        mHandelr.getLooper().quit();
    }
    
    /**
     * Holds a prebuilt page for each path, so instantiateItem and destroyItem only attach and
     * detach existing views by position.
     */
    public class SimpleImageAdapter extends PagerAdapter {
        private List<String> data;
        private List<RelativeLayout> imageViews;
        public SimpleImageAdapter(List<String> data) {
            this.data = data;
            if (this.data != null) {
                imageViews = new ArrayList<RelativeLayout>();
                RelativeLayout relativeLayout;
                PhotoView imageView;
                Bitmap bitmap;
                for (String url : SimpleImageAdapter.this.data) {
                    relativeLayout = new RelativeLayout(ImagePreviewActivity.this);
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
                    relativeLayout.setBackgroundColor(Color.WHITE);
                    relativeLayout.setGravity(Gravity.CENTER);

                    // 设置大图
                    imageView = new PhotoView(ImagePreviewActivity.this);
                    bitmap = null;
                    // Anything without an http or https prefix is treated as a local file path.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        loadRemoteImage(ImagePreviewActivity.this, imageView,url);
                    } else {
                        bitmap = ImageUtil.getLocalBitmap(url);
                        imageView.setImageBitmap(bitmap);
                    }
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
                    imageView.setBackgroundColor(Color.WHITE);
                    imageView.setScaleType(ScaleType.FIT_CENTER);
                    // bitmap stays null for remote images and for local files that failed to
                    // decode. With adjustViewBounds, the max sizes keep the view from growing past
                    // the bitmap's own pixel size.
                    if (bitmap != null) {
                        QMLog.d(TAG,LogMessageBuilder.start("bitmap width ").append(bitmap.getWidth()).append(" height ").append(bitmap.getHeight()).toString());
                        imageView.setAdjustViewBounds(true);
                        imageView.setMaxHeight(bitmap.getHeight());
                        imageView.setMaxWidth(bitmap.getWidth());
                    }
                    relativeLayout.addView(imageView,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
                    imageViews.add(relativeLayout);
                    relativeLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            QMLog.d(TAG,LogMessageBuilder.start("relativelayout ontouch ").append(event.getX()).toString());
                            // Returning true on DOWN is what makes this layout receive the later
                            // UP or CANCEL of the same gesture.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                touchStartX = (int) event.getRawX(0);
                                return true;
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                // Example: DOWN at raw x 100 and UP at 130 moves 30 px, which is
                                // within 50, so the preview closes; UP at 200 moves 100 px and is
                                // treated as a swipe.
                                if (Math.abs(event.getRawX(0) - touchStartX) > 50) {
                                    return false;
                                }
                                finish();
                                return true;
                            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                // The pager took the gesture to turn the page, so a cancel never
                                // closes.
                                if (Math.abs(event.getRawX(0) - touchStartX) > 50) {
                                    return false;
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    // A click that lands on the photo view itself also closes the preview,
                    // separately from the layout's touch handling.
                    imageView.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is only detached; it stays in imageViews so instantiateItem can add it
            // again later.
            container.removeView(imageViews.get(position));
        }

        @Override
        public int getCount() {
            // With a null path list there are no pages. imageViews is only built when data is
            // non-null, so the other callbacks are never reached in that case.
            return data == null ? ZERO : data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            container.setBackgroundColor(Color.WHITE);
            return imageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }

    }

    /**
     * Reads the whole stream into memory so it can be read twice: once for the EXIF orientation
     * and once to decode. If the orientation is non-zero, it returns a rotated copy.
     */
    public static Bitmap decodeRotatedBitmap(ImagePreviewActivity activity, String imagePath, InputStream inputStream) {
        Bitmap bitmap = null;
        try {
            ByteArrayOutputStream bitmapOutput = new ByteArrayOutputStream();
            // Copies in 10 KB chunks until read returns -1 at end of stream.
            byte data[] = new byte[10 * 1024];
            int readedLenth;
            while ((readedLenth = inputStream.read(data, 0, data.length)) != -1) {
                bitmapOutput.write(data, 0, readedLenth);
            }
            byte[] dataBytes = bitmapOutput.toByteArray();
            ByteArrayInputStream tmpInputStream = new ByteArrayInputStream(dataBytes);
            int degree = ImageUtil.getOnlineExifOrientation(imagePath, tmpInputStream);
            // Rewinds the byte buffer to position 0, since the orientation read may have consumed
            // part of it.
            tmpInputStream.reset();
            bitmap = BitmapFactory.decodeStream(tmpInputStream);
            QMLog.d(TAG,"degree of " + degree + " " + imagePath);
            // The unrotated bitmap is recycled once the rotated copy exists, so only the returned
            // bitmap stays usable.
            if (degree != 0 && bitmap != null) {
                Bitmap bitmapRotate = ImageUtil.rotaingImageView(degree, bitmap);
                bitmap.recycle();
                bitmap = bitmapRotate;
            }
        } catch (Exception ex) {
            QMLog.e(TAG,"get roatated fit bitmap failed");
            // On any exception, it logs and then decodes straight from the caller's stream.
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        return bitmap;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        QMLog.d(TAG,"onPageScrollStateChanged " + state + indcator.getText());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        QMLog.d(TAG,"onPageScrolled" + position + indcator.getText());
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter in step with swipes: position 0 of 4 shows 1 and 4.
        indcator.setText(getResources().getString(R.string.mini_sdk_photo_show_count_scale, position+1, mPicturePaths.size()));
    }

    public static String getTag() {
        return TAG;
    }

}
