/*
 * Keeps track of paging for a RecyclerView. A scroll listener notices when scrolling stops with
 * the last item visible and asks the Listener for the next page. A DefaultLoadingMore footer,
 * added through HFRecyclerControl, shows the loading, end and failure states. The caller reports
 * each page's result through parsePageData or parsePageDataHome, which store the page number,
 * decide hasMore and clear isRequestNexting so that a later scroll can trigger another request.
 * setupWithRecyclerView, linkHFRecycler and setListener must all run before the user scrolls,
 * because the scroll callback uses nextPageView.
 */
package com.evterio.base.ui.recyclerextension;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evterio.base.ui.DefaultLoadingMore;
import com.evterio.base.utils.DPUtils;

public class NextPageControl {

    /**
     * Default page size; a page with fewer items than this ends paging in the two-argument
     * parsePageData.
     */
    public final static int PAGE_COUNT = 10;
    private RecyclerView recyclerView;
    private DefaultLoadingMore nextPageView;
    private int pageNo;
    private boolean hasMore;
    /**
     * Stays true from the moment a next page is requested until a parsePageData variant or
     * requestNextPageFinished runs, which blocks duplicate requests.
     */
    private boolean isRequestNexting;
    private HFRecyclerControl hfRecyclerControl;
    private Listener listener;

    /**
     * Posted 500 ms after page 1 arrives in parsePageDataHome, so the footer does not stay visible
     * under a fresh first page.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            nextPageView.hide();
        }
    };

    public interface Listener {
        void requestNextPageData(int nextPage);
    }

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A check only happens once scrolling settles to idle, more pages exist and no
                // request is pending.
                if (hasMore
                        && !isRequestNexting
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    nextPageView.setChangeLoadingLayout();
                    parseNextPage(isSlidingToLast);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 根据dy>0,判断用户手指是向上滑动,还是向下滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    /**
     * For layout managers other than the two handled here, both values stay 0, so the check passes
     * only when the item count is 1.
     */
    private void parseNextPage(boolean isSlidingToLast) {
        int lastVisibleItem = 0;
        int totalItemCount = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            totalItemCount = linearLayoutManager.getItemCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            // get maximum element within the list
            for (int position : lastPositions) {
                if (position > lastVisibleItem) {
                    lastVisibleItem = position;
                }
            }
            totalItemCount = staggeredGridLayoutManager.getItemCount();
        }

        // For example, with 21 items and the last visible position at 20, loadMore is true; if
        // position 19 is the last visible one, nothing is requested.
        boolean loadMore = lastVisibleItem == totalItemCount - 1;
        if (loadMore) {
            if (listener != null) {
                isRequestNexting = true;
                nextPageView.setShowEnd(true);
                // The pre-increment stores the new page before the call: with pageNo 1 this
                // requests page 2 and pageNo becomes 2.
                listener.requestNextPageData(++pageNo);
            }
        }
    }

    /**
     * Any count above 0 means more pages exist, so paging stops only on an empty page.
     */
    public void parsePageDataHome(int count, int pageNo) {
        this.pageNo = pageNo;
        hasMore = count > 0;
        if (!hasMore) {
            isRequestNexting = false;
            nextPageView.setChangeEndLoadingLayout();
        } else {
            isRequestNexting = false;
            nextPageView.setChangeLoadingLayout();
            if (pageNo == 1) {
                recyclerView.postDelayed(runnable, 500);
            }
        }
    }

    public void parsePageData(int count, int pageNo) {
        parsePageData(count, PAGE_COUNT, pageNo);
    }

    public void parsePageData(int count, int pageCount, int pageNo) {
        this.pageNo = pageNo;
        // For example, 10 items with pageCount 10 keep paging enabled, while 9 switch the footer
        // to its end layout.
        hasMore = count >= pageCount;
        if (!hasMore) {
            isRequestNexting = false;
            nextPageView.setChangeEndLoadingLayout();
        } else {
            isRequestNexting = false;
            nextPageView.setChangeLoadingLayout();
        }
    }

    /**
     * Clears the pending flag only; hasMore and the footer layout stay as they were.
     */
    public void requestNextPageFinished() {
        isRequestNexting = false;
    }

    public void hideEndLayout() {
        nextPageView.setHiddlenLoadingEndLayout();
    }

    public void showEndLayout() {
        nextPageView.setShownLoadingEndLayout();
    }

    public void linkHFRecycler(HFRecyclerControl hfRecyclerControl) {
        this.hfRecyclerControl = hfRecyclerControl;
        // The footer is 65dp tall and full width, uses the RecyclerView's context, and needs
        // hfRecyclerControl to hold that RecyclerView already.
        this.nextPageView = new DefaultLoadingMore(hfRecyclerControl.getRecyclerView().getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(65));
        this.nextPageView.setLayoutParams(layoutParams);
        hfRecyclerControl.addFooterView(nextPageView);
    }

    public int getPageNo() {
        return pageNo;
    }

    public void error() {
        nextPageView.setChangeLoadingRefreshFailLayout();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Changes the flag the scroll listener checks without updating the footer layout.
     */
    public void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
    }
}
