package com.evterio.news.page.list.items.listenprogram;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;

/**
 * Base of the listen-program carousel: items sit one interval apart along the orientation and the
 * item at the scroll offset stands in the middle of the list. Subclasses give the interval and
 * dress each item by its distance from the middle.
 * <p>
 * The middle item is marked for {@link CenterScrollListener}: its tvpos text holds its adapter
 * position, every other item's holds "-1" (see {@link #resetTargetPosition()}).
 */
public abstract class CustomLayoutManager extends RecyclerView.LayoutManager {
    protected final int orientation;

    protected int childWidth;
    protected int childHeight;
    /**
     * Left (horizontal) or top (vertical) of the middle slot.
     */
    protected int startLeft;
    protected int startTop;
    /**
     * Distance scrolled, 0 .. (itemCount - 1) * interval.
     */
    protected float offset;
    protected float interval;

    private int pendingPosition = RecyclerView.NO_POSITION;

    public CustomLayoutManager(Context context, int orientation) {
        this.orientation = orientation;
    }

    /**
     * Distance between the middle points of two neighbouring items, in pixels.
     */
    protected abstract float setInterval();

    /**
     * Dresses an item that stands targetOffset pixels from the middle.
     */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        View scrap = recycler.getViewForPosition(0);
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        childWidth = getDecoratedMeasuredWidth(scrap);
        childHeight = getDecoratedMeasuredHeight(scrap);
        startLeft = (getHorizontalSpace() - childWidth) / 2;
        startTop = (getVerticalSpace() - childHeight) / 2;
        interval = setInterval();
        detachAndScrapView(scrap, recycler);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * interval;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, getMaxOffset()));
        layoutItems(recycler);
        resetTargetPosition();
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int space = orientation == RecyclerView.HORIZONTAL ? getHorizontalSpace() : getVerticalSpace();
        int itemSize = orientation == RecyclerView.HORIZONTAL ? childWidth : childHeight;
        int start = orientation == RecyclerView.HORIZONTAL ? startLeft : startTop;
        for (int i = 0; i < getItemCount(); i++) {
            float targetOffset = i * interval - offset;
            // Items wholly outside the list are left out.
            if (start + targetOffset + itemSize < 0 || start + targetOffset > space) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left;
            int top;
            if (orientation == RecyclerView.HORIZONTAL) {
                left = (int) (startLeft + targetOffset);
                top = startTop;
            } else {
                left = startLeft;
                top = (int) (startTop + targetOffset);
            }
            layoutDecorated(view, left, top, left + childWidth, top + childHeight);
            setItemViewProperty(view, targetOffset);
        }
        recycler.clear();
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        float target = offset + delta;
        if (target < 0) {
            delta = (int) -offset;
        } else if (target > getMaxOffset()) {
            delta = (int) (getMaxOffset() - offset);
        }
        offset += delta;
        layoutItems(recycler);
        return delta;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        if (interval > 0) {
            offset = position * interval;
        } else {
            pendingPosition = position;
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int distance = (int) (position * interval - offset);
        if (orientation == RecyclerView.HORIZONTAL) {
            recyclerView.smoothScrollBy(distance, 0);
        } else {
            recyclerView.smoothScrollBy(0, distance);
        }
    }

    /**
     * Pixels to scroll so that the item nearest the middle stands exactly in it.
     */
    public int getOffsetCenterView() {
        if (interval <= 0) {
            return 0;
        }
        return (int) (getCurrentPosition() * interval - offset);
    }

    /**
     * Adapter position of the item nearest the middle.
     */
    private int getCurrentPosition() {
        if (interval <= 0 || getItemCount() == 0) {
            return 0;
        }
        int position = Math.round(offset / interval);
        return Math.max(0, Math.min(position, getItemCount() - 1));
    }

    /**
     * Marks the item nearest the middle as the target: its tvpos shows its position, the other
     * items' show "-1".
     */
    public void resetTargetPosition() {
        int target = getCurrentPosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TextView tvpos = child.findViewById(R.id.tvpos);
            if (tvpos != null) {
                int position = getPosition(child);
                tvpos.setText(position == target ? String.valueOf(position) : "-1");
            }
        }
    }

    private float getMaxOffset() {
        return Math.max(0, (getItemCount() - 1) * interval);
    }

    protected int getHorizontalSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    protected int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
