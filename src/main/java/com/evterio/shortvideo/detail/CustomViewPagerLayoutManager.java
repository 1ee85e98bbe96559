/*
 * Turns a LinearLayoutManager into a one-item-at-a-time pager: a PagerSnapHelper snaps each scroll
 * to a whole item, and the manager reports page events to an OnViewPagerListener. The first child
 * attached while a listener is set fires onInitComplete once. After that, each time scrolling goes
 * idle, the snapped item's position is reported through onPageSelected. The isFirst flag orders
 * these two callbacks, so no selection is reported before initialisation.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;

    /**
     * Holds the last dy or dx passed to a scroll call; its sign shows the direction of that scroll
     * step.
     */
    private int drift;//位移

    public CustomViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public CustomViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    /**
     * Stays true until a child attaches while a listener is set; while it is true, idle scroll
     * states report no selection.
     */
    private boolean isFirst = true;

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        // Removing the listener before adding it keeps it registered only once if the manager is
        // attached to a window again.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                break;
            }
            case RecyclerView.SCROLL_STATE_IDLE: {
                // When scrolling stops, the snapped view is the current page. isBottom is true
                // only for the last item, e.g. position 9 of 10 items. forceSelect is always false
                // here.
                View view = mPagerSnapHelper.findSnapView(this);
                int position = getPosition(view);
                if(mOnViewPagerListener != null && !isFirst){
                    mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1,false);
                }
                break;
            }
        }

    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener){
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // If no listener is set yet, isFirst stays true, so the initial callback fires on a later
        // child attach once a listener exists.
        if(mOnViewPagerListener != null && isFirst){
            isFirst = false;
            mOnViewPagerListener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

}
