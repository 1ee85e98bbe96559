/*
 * Watches touches without taking them: it records the finger's y on down and, on up, measures how
 * far it moved. A pull of more than 80 px while the first AbsListView child is at its top calls
 * the header listener; a push of more than 80 px while it is at its end calls the footer listener.
 * Either call sets refreshing, and further pulls do nothing until the owner calls either
 * on...RefreshComplete. The notice line is appended after the inflated children, so it sits below
 * the list, and stays hidden until setLastUpdateNotice gives it text.
 */
package com.evterio.firsteye.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a list: pulled down at its top it asks for a refresh (header), pulled up at its end for
 * more (footer); the owner calls on...RefreshComplete when the data is in. The footer line shows
 * the last notice (e.g. "已无更多数据").
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Compared with raw MotionEvent coordinates, so the threshold is 80 pixels, not dp.
     */
    private static final int MIN_PULL = 80;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private final TextView notice;
    private float downY;
    /**
     * Set just before a listener is called and cleared only by the two complete methods; while it
     * is true, ACTION_UP starts nothing, so a second pull during loading is ignored.
     */
    private boolean refreshing;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        notice = new TextView(context);
        notice.setGravity(Gravity.CENTER);
        // GONE, so the line takes no space until setLastUpdateNotice makes it visible.
        notice.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added here rather than in the constructor because the XML children are added between the
        // two; adding it now puts it after them, below the list in this vertical layout.
        addView(notice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        // Either complete method clears the same flag, so finishing one kind of refresh also
        // allows the other again.
        refreshing = false;
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
    }

    public void setLastUpdateNotice(String text) {
        notice.setText(text);
        notice.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing) {
            // Positive when the finger moved down: down at y 300 and up at 420 gives 120, more
            // than 80, so the header listener is asked if the list is at its top.
            float dy = ev.getY() - downY;
            AbsListView list = findList();
            if (list != null && dy > MIN_PULL && atTop(list) && headerListener != null) {
                refreshing = true;
                headerListener.onHeaderRefresh(this);
            } else if (list != null && dy < -MIN_PULL && atBottom(list) && footerListener != null) {
                refreshing = true;
                footerListener.onFooterRefresh(this);
            }
        }
        // Always false, so the gesture stays with the children and the list scrolls as usual; this
        // view only observes.
        return false;
    }

    /**
     * The first AbsListView among the direct children; null when there is none, and then no pull
     * fires.
     */
    private AbsListView findList() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
        }
        return null;
    }

    private static boolean atTop(AbsListView list) {
        // An empty list counts as at its top; otherwise item 0 must be showing and not be scrolled
        // partly above the top padding.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private static boolean atBottom(AbsListView list) {
        // An empty list also counts as at its end; otherwise the last adapter index must be
        // visible, e.g. 20 items and last visible position 19.
        return list.getChildCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1;
    }
}
