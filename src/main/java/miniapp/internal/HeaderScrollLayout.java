/*
 * Lays out exactly three children (header, nav bar and scrollable content) and scrolls itself to
 * hide the header until the nav bar pins at its top, after which drags go to the content.
 * onFinishInflate sorts the content by type, and isChildAtTop tests whichever view was found,
 * using findCurrentScrollable for a view pager's current fragment. The touch methods share
 * lastInterceptY, lastTouchY and cancelSent to decide when this layout claims a drag and when the
 * child's gesture is restarted. scrollTo keeps the offset between zero and the header height.
 */
package miniapp.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.tmfmini.sdk.ui.refreshlayout.BGARefreshLayout;

public class HeaderScrollLayout extends LinearLayout {

    /**
     * onFinishInflate sets exactly one of these six fields according to the content view's type;
     * the others stay null.
     */
    public ViewPager viewPager;
    public WebView webView;
    public ScrollView scrollView;
    public AbsListView listView;
    public RecyclerView recyclerView;
    public View otherView;

    /**
     * Page view of the pager's current fragment and its typed scrollable, refreshed by
     * findCurrentScrollable, which clears all five typed fields and then assigns one of them.
     */
    public View currentPage;
    public WebView currentWebView;
    public ScrollView currentScrollView;
    public AbsListView currentListView;
    public RecyclerView currentRecyclerView;
    public View currentOtherView;

    public View headerView;
    public View navView;
    public View contentView;
    public BGARefreshLayout refreshLayout;

    /**
     * Last intercepted y, also the reference onTouchEvent uses for each move delta.
     */
    public float lastInterceptY;
    /**
     * Last y seen by dispatchTouchEvent, used only for move direction.
     */
    public float lastTouchY;

    //whether send cancel touch event to childView
    public boolean cancelSent;

    public HeaderScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final RecyclerView.OnScrollListener contentScrollListener = new RecyclerView.OnScrollListener() {
    };

    public void setRefreshLayout(BGARefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Later code indexes children 0 to 2 by role, so any other count fails at inflation.
        if (getChildCount() != 3) {
            throw new IllegalStateException(HeaderScrollLayout.class.getSimpleName()
                    + "Only 3 chidren view required");
        }
        headerView = getChildAt(0);
        navView = getChildAt(1);
        contentView = getChildAt(2);
        if (contentView instanceof AbsListView) {
            listView = (AbsListView) contentView;
            listView.setOnScrollListener(null);
        } else if (contentView instanceof RecyclerView) {
            recyclerView = (RecyclerView) contentView;
            recyclerView.addOnScrollListener(contentScrollListener);
        } else if (contentView instanceof ScrollView) {
            scrollView = (ScrollView) contentView;
        } else if (contentView instanceof WebView) {
            webView = (WebView) contentView;
        } else if (contentView instanceof ViewPager) {
            viewPager = (ViewPager) contentView;
            // Each page change re-locates the new fragment's scrollable view so isChildAtTop
            // checks the right one.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    findCurrentScrollable();
                }
            });
        } else {
            otherView = contentView;
        }
    }

    /**
     * Whether the scrollable child is at its top.
     */
    public boolean isChildAtTop() {
        // Content of no known scrollable type always counts as at top.
        if (otherView != null) {
            return true;
        }

        if (ScrollChildUtil.isViewAtTop(webView)) {
            return true;
        }
        if (ScrollChildUtil.isViewAtTop(scrollView)) {
            return true;
        }
        if (ScrollChildUtil.isAbsListViewAtTop(listView)) {
            return true;
        }
        if (ScrollChildUtil.isRecyclerViewAtTop(recyclerView)) {
            return true;
        }
        if (viewPager != null) {
            if (currentPage == null) {
                //first init,locate sub fragment
                findCurrentScrollable();
            }
            // A page of no known scrollable type also counts as at top.
            return currentOtherView != null || ScrollChildUtil.isViewAtTop(currentWebView)
                    || ScrollChildUtil.isViewAtTop(currentScrollView)
                    || ScrollChildUtil.isAbsListViewAtTop(currentListView)
                    || ScrollChildUtil.isRecyclerViewAtTop(currentRecyclerView);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on a move routes the rest of the gesture to onTouchEvent instead of the
        // children.
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastInterceptY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(y - lastInterceptY) > 0) {
                    if (!isNavPinned()) {
                        // when nav not pin,just intercept
                        lastInterceptY = y;
                        return true;
                    } else if (isChildAtTop() && isNavPinned() && cancelSent) {
                        // when nav is just pin ,and already send cancel event to childView
                        lastInterceptY = y;
                        return true;
                    }
                }
                break;
        }
        // Otherwise the children keep the move, so the content scrolls by itself while the nav bar
        // is pinned.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy is a downward finger move: going from y 300 to 310 gives 10.
                float dy = y - lastTouchY;
                lastTouchY = y;
                // Being pinned with the child at its top is the only hand-off point between
                // scrolling the child and scrolling this layout.
                if (isChildAtTop() && isNavPinned()) {
                    if (dy >= 0 && !cancelSent) {
                        // when nav just pin,and user's finger move down ,then send cancel event to childView
                        cancelSent = true;
                        // The original event is dispatched as a cancel to end the child's gesture.
                        // A copy with the same coordinates is then dispatched as a down, which
                        // resets lastTouchY and lastInterceptY and starts a fresh gesture.
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(cancelEvent);
                    } else if (dy <= 0 && cancelSent) {
                        // when nav is leave from pin,and user's finger move up ,and already send cancel event to childView
                        cancelSent = false;
                        // Same restart for an upward move after a hand-off; clearing cancelSent
                        // lets the next downward move trigger it again.
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(cancelEvent);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Created lazily on the first touch and recycled on cancel or on an up without velocity.
     */
    public VelocityTracker velocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // always throws a NullPointerException
                throw null;
            case MotionEvent.ACTION_MOVE:
                // Deltas come from lastInterceptY, last set when onInterceptTouchEvent claimed the
                // move.
                float dy = y - lastInterceptY;
                lastInterceptY = y;
                if (Math.abs(dy) > 0) {
                    // Negating the delta moves content with the finger: dragging down 10 pixels
                    // calls scrollBy(0, -10), which scrollTo then clamps.
                    scrollBy(0, (int) -dy);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // always throws a NullPointerException
                throw null;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, 0);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > 0) {
                    getScrollY();
                    getHeaderViewHeight();
                    // always throws a NullPointerException
                    throw null;
                } else {
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                break;

        }
        return true;
    }

    @Override
    public void computeScroll() {
        // always throws a NullPointerException
        throw null;
    }

    private int getHeaderViewHeight() {
        // LinearLayout children carry margin layout params, so the cast holds. The height includes
        // vertical margins: for example, 200 measured plus 8 and 8 gives 216.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        return headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private int getNavViewHeight() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) navView.getLayoutParams();
        return navView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the nav bar, whose height is used next. The content is then
        // re-measured to the parent height minus the nav bar (1920 minus 120 gives 1800), so nav
        // bar and content exactly fill the view once the header is scrolled away.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // fit nav pin behavior
        int height = MeasureSpec.getSize(heightMeasureSpec) - getNavViewHeight();
        int m = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        measureChild(contentView, widthMeasureSpec, m);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps the offset to the header height range: with a 400 header, -20 becomes 0 and 650
        // becomes 400, so scrolling stops with the nav bar at the top.
        if (y < 0) {
            y = 0;
        }

        int h = getHeaderViewHeight();
        if (y > h) {
            y = h;
        }

        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.VERTICAL == orientation) {
            super.setOrientation(orientation);
        }
    }

    /**
     * Whether the nav view is pinned to the top.
     */
    public final boolean isNavPinned() {
        // Pinned means the nav bar's top edge, less its top margin, sits exactly at this layout's
        // top plus top padding on screen; any pixel of offset counts as not pinned.
        int[] location = new int[2];
        getLocationOnScreen(location);
        int limit = location[1] + getPaddingTop();
        navView.getLocationOnScreen(location);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) navView.getLayoutParams();
        return location[1] - lp.topMargin == limit;
    }

    public final void findCurrentScrollable() {
        // Only fragment pager adapters are accepted, since the page view is taken from the
        // fragment returned for the current position.
        int pos = viewPager.getCurrentItem();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        View view;
        if (pagerAdapter instanceof FragmentPagerAdapter
                || pagerAdapter instanceof FragmentStatePagerAdapter) {
            view = ((Fragment) pagerAdapter.instantiateItem(viewPager, pos)).getView();
            currentPage = view;
            // All typed fields are cleared so only the one matching the new page is set below.
            currentOtherView = null;
            currentListView = null;
            currentRecyclerView = null;
            currentScrollView = null;
            currentWebView = null;
        } else {
            throw new IllegalStateException(HeaderScrollLayout.class.getSimpleName()
                    + "using third view as ViewPager，adapter must be FragmentPagerAdapter or FragmentStatePagerAdapter");
        }

        if (view instanceof AbsListView) {
            currentListView = (AbsListView) view;
            currentListView.setOnScrollListener(null);
            // While the nav bar is not pinned, each located page is reset to its top.
            if (!isNavPinned()) {
                currentListView.setSelection(0);
            }
        } else if (view instanceof RecyclerView) {
            currentRecyclerView = (RecyclerView) view;
            // Removing first keeps the shared listener from being added twice when the same page
            // is located again.
            currentRecyclerView.removeOnScrollListener(contentScrollListener);
            currentRecyclerView.addOnScrollListener(contentScrollListener);
            if (!isNavPinned()) {
                currentRecyclerView.scrollToPosition(0);
            }
        } else if (view instanceof ScrollView) {
            currentScrollView = (ScrollView) view;
            if (!isNavPinned()) {
                currentScrollView.scrollTo(currentScrollView.getScrollX(), 0);
            }
        } else if (view instanceof WebView) {
            currentWebView = (WebView) view;
            if (!isNavPinned()) {
                currentWebView.scrollTo(currentWebView.getScrollX(), 0);
            }
        } else {
            currentOtherView = view;
        }
    }
}
