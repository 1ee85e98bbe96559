/*
 * A ViewPager in an inflated layout shows one ImageView per page, fed from the urls array and the
 * size field that setBannerData replaces together. A main-thread Handler posts rollRunnable after
 * ROLL_DELAY to move one page on; startRoll first clears any pending post, so only one is ever
 * queued, and it posts only while attached and with more than one picture. Touches, attach and
 * detach start or stop that loop. Page changes and taps reach the BannerListener as picture
 * indexes, not pager positions.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;

/**
 * Auto-scrolling picture banner (16:9) with a caption bar. Subclasses fill the caption
 * (bannerDesc) and the "n/size" counter (indecatorText) in {@link BannerListener#currentSelect}.
 * With more than one picture the pager reports Integer.MAX_VALUE pages and maps page i to
 * picture i % size, so it can be swiped both ways without end.
 */
public class BannerView extends RelativeLayout {
    /**
     * Milliseconds between automatic moves, and after a touch ends.
     */
    private static final long ROLL_DELAY = 5000;

    protected TextView bannerDesc;
    protected TextView indecatorText;
    /**
     * Number of pictures of the last setBannerData call.
     */
    protected int size;

    private final ViewPager viewPager;
    /**
     * Main looper, so the roll changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty and is never null, since setBannerData turns null input into an empty array.
     */
    private String[] urls = new String[0];
    private BannerListener listener;

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            if (size > 1) {
                // Moves to the next pager position; the position keeps growing and is wrapped to a
                // picture by % size.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                // Queues the next step, so the roll repeats until the view detaches or size drops
                // to one or less.
                startRoll();
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.fehome_banner_view, this);
        viewPager = findViewById(R.id.viewpager);
        bannerDesc = findViewById(R.id.bannerDesc);
        indecatorText = findViewById(R.id.indecatorText);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The size check avoids a division by zero when the banner has no pictures.
                if (size > 0 && listener != null) {
                    listener.currentSelect(position % size);
                }
            }
        });
        // Holding the banner stops the roll; lifting the finger starts the full delay again.
        viewPager.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    handler.removeCallbacks(rollRunnable);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startRoll();
                    break;
                default:
                    break;
            }
            // Returning false lets the pager still handle the touch as a swipe.
            return false;
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Height is set from the width at 16:9 before super measures the children: a width of 1080
        // px gives 607 px by integer division.
        params.height = width * 9 / 16;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows the pictures from the first one and selects it (currentSelect(0)).
     */
    public void setBannerData(String[] urls) {
        this.urls = urls == null ? new String[0] : urls;
        size = this.urls.length;
        // A new adapter each time drops the old pages and makes getCount read the new size.
        viewPager.setAdapter(new BannerAdapter());
        if (size > 1) {
            // A multiple of size near the middle, so page 0 of the data shows first.
            int half = Integer.MAX_VALUE / 2;
            // Example: size 5, half is 1073741823, half % 5 is 3, so the pager starts at
            // 1073741820, which maps to picture 0.
            viewPager.setCurrentItem(half - half % size, false);
        }
        // Reported directly because with a single picture the position never changes and
        // onPageSelected does not fire.
        if (size > 0 && listener != null) {
            listener.currentSelect(0);
        }
        startRoll();
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    private void startRoll() {
        handler.removeCallbacks(rollRunnable);
        // Not posted while detached; onAttachedToWindow starts the roll again later.
        if (size > 1 && isAttachedToWindow()) {
            handler.postDelayed(rollRunnable, ROLL_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending post stops the roll and stops the queued runnable from keeping this
        // view referenced after detach.
        handler.removeCallbacks(rollRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One picture gives one page without endless paging, and zero pictures give no pages.
            return size > 1 ? Integer.MAX_VALUE : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only reached with size of one or more, since getCount is 0 otherwise; page
            // 1073741822 with size 5 gives picture 2, which the click listener reports.
            final int index = position % size;
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageBinder.bind(imageView, urls[index], R.drawable.default_img);
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.itemOnClick(index);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are created per position and removed here, so the huge page count costs only
            // the views the pager keeps.
            container.removeView((View) object);
        }
    }

    public interface BannerListener {
        /**
         * A tap on picture position (0 .. size - 1).
         */
        void itemOnClick(int position);

        /**
         * Picture position is now shown.
         */
        void currentSelect(int position);
    }
}
