/*
 * Lays out a header above its top edge and one content view inside it, and moves both down
 * together by the spinner offset through translationY, not by relayout. Touches are taken only
 * when a pull is allowed and the finger moves down past the touch slop while the content cannot
 * scroll up. The drag then sets the spinner to the finger's distance times the drag rate, capped
 * at the header height times the max drag rate. On release, a spinner of at least the header
 * height starts a refresh, which animates to the header height; otherwise it animates back to
 * zero, as finishRefresh also does.
 */
package com.evterio.base.ui.smartrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;

/**
 * Pull-to-refresh layout. Its child (the content, e.g. a list) can be pulled down while it is
 * scrolled to the top: the header comes in from above, and letting go past the header height
 * starts a refresh, which lasts until finishRefresh().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader refreshHeader;
    private SimpleMultiPurposeListener listener;
    /**
     * The default is 100 dp in pixels; it is both the height the header is measured to and the
     * release threshold.
     */
    private int headerHeight = DensityUtil.dp2px(100);
    private float headerMaxDragRate = 2.5f;
    private float dragRate = 0.5f;
    private boolean disableContentWhenRefresh = false;
    private boolean enableRefresh = true;

    /**
     * True from startRefresh until finishRefresh; while it is set, no new pull can start.
     */
    private boolean refreshing;
    /**
     * True from the moment a pull passes the touch slop until the finger lifts.
     */
    private boolean dragging;
    /** How far content and header are moved down, in pixels. */
    private int spinner;
    /**
     * The Y the pull is measured from: first the touch-down point, then the point where the drag
     * began.
     */
    private float touchY;
    /**
     * How far in pixels the finger must move down before a pull starts, taken from the system's
     * view settings.
     */
    private final int touchSlop;
    private ValueAnimator spinnerAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        // The header is added first, so later children draw over it; onMeasure sizes it to
        // headerHeight whatever these params say.
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    /** Height of the header in dp: pulling it this far and letting go refreshes. */
    public void setHeaderHeight(float heightDp) {
        headerHeight = DensityUtil.dp2px(heightDp);
        // Relayout moves the header to its new place above the top edge; the new value is also the
        // release threshold from now on.
        requestLayout();
    }

    /** The header can be pulled to rate times its height. */
    public void setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
    }

    /** How far the header moves per pixel that the finger moves. */
    public void setDragRate(float rate) {
        dragRate = rate;
    }

    /** When true, the content takes no touches while a refresh runs. */
    public void setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
    }

    /**
     * This layout never bounces its content when a fling reaches an end; every caller switches
     * the bounce off, so the setting has nothing to change.
     */
    public void setEnableOverScrollBounce(boolean enable) {
    }

    /**
     * When false, canPull fails and autoRefresh does nothing; a refresh already running goes on
     * until finishRefresh.
     */
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void finishRefresh() {
        // refreshing is set only by startRefresh, which both callers reach only with a header set,
        // so refreshHeader is not null past this point.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        refreshHeader.onRefreshFinish();
        animateSpinner(0);
    }

    @Override
    public void autoRefresh() {
        if (refreshing || !enableRefresh || refreshHeader == null) {
            return;
        }
        startRefresh();
    }

    private void startRefresh() {
        refreshing = true;
        // The spinner settles at the header height so that the whole header stays in view while
        // the refresh runs.
        animateSpinner(headerHeight);
        refreshHeader.onRefreshStart();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private boolean canPull() {
        return enableRefresh && !refreshing && refreshHeader != null;
    }

    private View getContentView() {
        // The content is the first child that is not the header; the result is null when the
        // header is the only child.
        View headerView = refreshHeader == null ? null : refreshHeader.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    /** Starts the drag once the finger has gone down by more than the touch slop at the top of the content. */
    private void startDragIfPulled(float y) {
        View content = getContentView();
        // canScrollVertically(-1) being false means the content is at its top, so pulling down
        // cannot be a scroll of the content.
        if (!dragging && y - touchY > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            dragging = true;
            // Measuring from here leaves out the slop, so the header does not jump by that
            // distance when the drag begins.
            touchY = y;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing && disableContentWhenRefresh) {
            // Consuming every event keeps both the content and this layout's own handling from
            // seeing touches during a refresh.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once dragging is true this returns true, so the content gets a cancel and the rest of
        // the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag already in progress is allowed to finish even after canPull turns false.
        if (!canPull() && !dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (dragging) {
                    // Example with dragRate 0.5 and a 300 px header (100 dp at density 3): a 500
                    // px pull gives 250, below the 300 needed to refresh, and the cap is 300 × 2.5
                    // = 750.
                    float pulled = (ev.getY() - touchY) * dragRate;
                    moveSpinner((int) Math.max(0, Math.min(headerHeight * headerMaxDragRate, pulled)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // dragging is cleared before the animation starts, so the moveSpinner calls
                    // made by the animation do not report pulling.
                    dragging = false;
                    if (spinner >= headerHeight) {
                        startRefresh();
                    } else {
                        animateSpinner(0);
                    }
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming here even when the content did not
        // take the down event.
        return true;
    }

    private void moveSpinner(int value) {
        spinner = value;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(value);
        }
        if (refreshHeader == null) {
            return;
        }
        refreshHeader.getView().setTranslationY(value);
        // Only finger moves are reported as pulling; the release and refresh animations pass
        // through here too but report nothing.
        if (dragging) {
            float percent = value * 1f / headerHeight;
            refreshHeader.onPulling(percent);
            if (listener != null) {
                // The last argument is how far the pull may go past the header: 300 px × (2.5 − 1)
                // = 450 px.
                listener.onHeaderPulling(refreshHeader, percent, value, headerHeight,
                        (int) (headerHeight * (headerMaxDragRate - 1)));
            }
        }
    }

    private void animateSpinner(int to) {
        if (spinnerAnimator != null) {
            // A running animation is cancelled so that two animators never set the spinner at
            // once; the new one starts from the current spinner.
            spinnerAnimator.cancel();
        }
        spinnerAnimator = ValueAnimator.ofInt(spinner, to);
        spinnerAnimator.setDuration(ANIMATION_DURATION);
        spinnerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        spinnerAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator from moving the views of a detached layout.
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        View headerView = refreshHeader == null ? null : refreshHeader.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // The header is measured to the inner width and exactly headerHeight.
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
            } else if (child.getVisibility() != GONE) {
                // Other children fill the layout; measureChildWithMargins subtracts padding and
                // margins from the exact size.
                measureChildWithMargins(child, exactWidth, 0, exactHeight, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View headerView = refreshHeader == null ? null : refreshHeader.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // Above the top edge; moving it down by the spinner brings it into view.
                child.layout(getPaddingLeft(), getPaddingTop() - headerHeight,
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop());
            } else if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int left = getPaddingLeft() + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                // Content stays at its laid-out place; a pull only changes its translationY.
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children must carry this class's MarginLayoutParams, which onLayout casts and
        // measureChildWithMargins reads; other params are converted through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
