/*
 * A ViewPager that can switch off user paging and, on page 0, decides with its parent who handles
 * a drag. On page 0 it tracks each gesture's down point and last position, keeps mostly leftward
 * drags and hands clearly vertical drags back to the parent; other pages always keep the gesture.
 * With paging off, intercept and touch handling return false, and while scroll-view dispatch is
 * on, drags more horizontal than vertical are consumed in dispatch.
 */
package com.evterio.shortvideo.detailtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

public class SwipeViewPager extends ViewPager {
    /**
     * False blocks user paging; setCurrentItem still works.
     */
    private boolean isScroll = true;

    private int mTouchSlop;
    float mLastX, mLastY;
    float downX = 0, downY = 0,moveX,moveY;

    private boolean isDispatchFromScrollView = true;

    public SwipeViewPager(Context context) {
        super(context);
        init();
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    private void init() {
        // Paging touch slop in pixels, the threshold below for a clearly vertical drag.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }


    public void setDispatchFromScrollView(boolean dispatchFromScrollView) {
        isDispatchFromScrollView = dispatchFromScrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(!isDispatchFromScrollView) {
            return super.dispatchTouchEvent(event);
        }
        if(getCurrentItem() == 0){
            float x, y;
            x = event.getX();
            y = event.getY();
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = Math.abs(event.getX()-downX);
                    moveY = Math.abs(event.getY()-downY);
                    float dx = Math.abs(x - mLastX);
                    float dy = Math.abs(y - mLastY);

                    // Example: x going from 100 to 90 with 4 px of vertical change gives dx 10,
                    // half of which beats dy 4, so the parent may not intercept; with dy 6 this
                    // branch is skipped.
                    if (dx > 0 && (x - mLastX) < 0 && (dx * 0.5f) > dy) { // 如果左滑
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (dy > mTouchSlop && dx < mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            mLastX = x;
            mLastY = y;
        }else {
            // Pages other than 0 always keep the gesture from the parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // moveX and moveY hold totals from the latest page-0 move, as they are set nowhere else.
        if (moveX > moveY && !isScroll) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void setIsScroll(boolean scroll) {
        isScroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
}
