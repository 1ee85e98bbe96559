/*
 * Shows banner items in a ViewPager that looks endless and moves to the next page by itself.
 * setBannerData installs a fresh adapter, stores the item count in mMaxNumber and jumps to a page
 * near the middle of an Integer.MAX_VALUE-long range whose index is a multiple of the count, so
 * the first item shows first and the user can swipe either way. Every pager position maps to an
 * item by position % mMaxNumber. A Handler posts mAutoRollRunnable, which advances one page and
 * posts itself again; startTimer, touches and detaching remove any pending post first, so at most
 * one roll is queued.
 */
package com.evterio.news.widget.gallery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.NewBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class GalleryBannerView extends RelativeLayout {
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    /**
     * Number of real banner items: the divisor that folds a pager position back into the list, and
     * 0 means nothing is rolled.
     */
    private int mMaxNumber;
    /**
     * List index of the page in view, kept in 0..mMaxNumber-1 by the modulo wherever it is set.
     */
    private int currentIndex=0;
    private Handler mHandler;
    /**
     * Seconds between automatic advances; startTimer multiplies by 1000, so 6 gives a 6000 ms
     * delay.
     */
    private int mRollTime = 6;

    public GalleryBannerView(Context context) {
        this(context, null);
    }

    public GalleryBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.fehome_gallery_banner_view, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With 1.0f the side pages shrink to 0.85 but stay fully opaque; an offscreen limit of 2
        // keeps two pages on each side alive.
        mViewPager.setPageTransformer(true, new ZoomPageTransformer(1.0f));
        mViewPager.setOffscreenPageLimit(2);
        setPagerListener();
    }
    private BannerListener listener;
    private void setPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Folds the pager index into a list index, e.g. page 1073741824 with 3 items gives
                // 1073741824 % 3 = 1.
                currentIndex = i % mMaxNumber;
                currentSelect(currentIndex);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // 拖动的时候暂停自动轮播
        mViewPager.setOnTouchListener((view, motionEvent) -> {
            // Returning false leaves the gesture to the ViewPager; the listener only pauses
            // rolling on DOWN/MOVE and restarts the delay on UP/CANCEL.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mAutoRollRunnable);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startTimer();
            }
            return false;
        });
    }

    public void setBannerData(List<NewBannerInfo> newBannerInfos) {
        // A new adapter per call makes the pager rebuild every page from the new list.
        adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        mMaxNumber = newBannerInfos.size();
        // On the new adapter this clears the empty list getNewBannerInfos creates; the caller's
        // list is then held by reference.
        adapter.getNewBannerInfos().clear();
        adapter.setNewBannerInfos(newBannerInfos);
        adapter.notifyDataSetChanged();
        // Starts on a multiple of the count so the first item shows: MAX_VALUE/2 is 1073741823,
        // with 5 items 1073741823 % 5 = 3, so the page is 1073741820, and 1073741820 % 5 = 0.
        mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % mMaxNumber));
        startTimer();
    }

    /**
     * 启动轮播
     */
    public void startTimer() {
        // Created on first start; the no-argument Handler uses the calling thread's Looper.
        if (mHandler==null){
            mHandler = new Handler();
        }
        // Removing first keeps one pending roll even when startTimer is called from touch, attach,
        // setBannerData and the runnable itself.
        mHandler.removeCallbacks(mAutoRollRunnable);
        if (mMaxNumber == 0) {
            return;
        }
        mHandler.postDelayed(mAutoRollRunnable, mRollTime * 1000);
    }
    private Runnable mAutoRollRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one pager position forward, then folds it with the modulo to update
            // currentIndex.
            int newPosition = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(newPosition);
            currentIndex = newPosition % mMaxNumber;
            currentSelect(currentIndex);
            // Posting again makes rolling periodic until a removeCallbacks call stops it.
            startTimer();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rolling only once setBannerData has installed an adapter.
        if (adapter != null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting runnable while the view is off the window.
        if (mHandler != null) {
            mHandler.removeCallbacks(mAutoRollRunnable);
        }
        super.onDetachedFromWindow();
    }

    class MyPagerAdapter extends PagerAdapter {
        private List<NewBannerInfo> newBannerInfos;
        public void setNewBannerInfos(List<NewBannerInfo> newBannerInfos){
            this.newBannerInfos = newBannerInfos;
        }
        public List<NewBannerInfo> getNewBannerInfos(){
            if (newBannerInfos == null){
                newBannerInfos = new ArrayList<>();
            }
            return newBannerInfos;
        }

        @Override
        public int getCount() {
            //此方法要写死。无限循环的核心
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; it joins the container only when there is data to bind.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fehome_item_gallery_banner, container, false);
            ImageView picImage = itemView.findViewById(R.id.bigPicImage);
            // With no count or no list the blank view is returned without being added to the
            // container.
            if (mMaxNumber != 0 && newBannerInfos!= null && newBannerInfos.size() != 0){
                final int finalPosition = position % mMaxNumber;
                NewBannerInfo picInfo = newBannerInfos.get(finalPosition);
                String coverUrl = picInfo.getThumbnail();
                // GIF URLs go to the animated binder; others go through
                // ImageSizeUtils.getLoadedImageSize with 1080 first.
                if(UrlUtils.isGif(coverUrl)){
                    ImageBinder.bindGifFromNet(picImage, coverUrl, R.drawable.default_img);
                }else {
                    ImageBinder.bind(picImage, ImageSizeUtils.getLoadedImageSize(coverUrl,1080), R.drawable.default_img);
                }
                TextView itemTitle = itemView.findViewById(R.id.itemTitle);
                TextView itemNumberTv = itemView.findViewById(R.id.number_tv);
                itemTitle.setText(picInfo.getTitle());
                // The counter is 1-based, e.g. the third of five items shows "3/5".
                itemNumberTv.setText((finalPosition + 1) + "/" + mMaxNumber);
                itemView.setOnClickListener(view -> {
                    if (listener != null) {
                        // The listener gets the list index, not the pager position; it is read at
                        // click time, so setListener may come after the pages are built.
                        listener.itemOnClick(finalPosition);
                    }
                });
                container.addView(itemView);
            }
            return itemView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages the pager discards, so only those within the offscreen limit stay in
            // the container.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            //必须重写此方法，否则notify时position不会发生变化
            return POSITION_NONE;
        }
    }
    public interface BannerListener{
        void itemOnClick(int position);
    }
    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Called on every selection with the list index; it does nothing here, and subclasses may
     * override it.
     */
    public void currentSelect(int position) {

    }

    /**
     * Sets the gap between pages and equal side margins in dp, makes the pager the screen width
     * minus both margins, and sets a 16:9 height, e.g. a 1080 px screen with 45 px margins gives
     * width 990 and height 990*9/16 = 556. The cast needs the pager's parent in the layout to be a
     * FrameLayout.
     */
    protected void addPageMargin(int margin,int marginRelativeParent){
        mViewPager.setPageMargin(DPUtils.dp2px(margin));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        params.setMargins(DPUtils.dp2px((float) marginRelativeParent),0,DPUtils.dp2px((float) marginRelativeParent),0);
        params.width = DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(marginRelativeParent * 2);
        params.height = params.width * 9 / 16;
        mViewPager.setLayoutParams(params);
    }
}
