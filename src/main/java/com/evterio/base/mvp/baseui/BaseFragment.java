package com.evterio.base.mvp.baseui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Base of the MVP fragments: inflates {@link #getLayoutId()}, creates the presenter and attaches
 * this page to it, then lets the subclass bind its views and load its data. The presenter is
 * detached in onDestroy.
 * <p>
 * For list pages it also keeps the paging state: the subclass puts its list and refresh layout in
 * {@link #mRecyclerView} and {@link #mSmartRefreshLayout} in initViews; a pull then reloads page 1
 * and a load-more asks for the next page through {@link #requestData()} while
 * {@link #isNextPage}. The subclass ends each request with {@link #showFinish(boolean)} and may
 * show {@link #notDataView} or {@link #errorView} (a tap on it reloads page 1) as the list's empty
 * view.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The page being requested, from 1.
     */
    protected int pageNo = 1;
    /**
     * Whether the last page that arrived was full, so there may be another.
     */
    protected boolean isNextPage;
    protected View notDataView;
    protected View errorView;
    /**
     * The back arrow and title of pages that have their own title bar.
     */
    protected ImageView ivLeft;
    protected TextView tvTitle;
    private ShimmerView mShimmerView;

    /**
     * @return the presenter of this page, or null for a page without one
     */
    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The presenter outlives a view that a pager destroys and builds again.
        if (mPresenter == null) {
            mPresenter = createPresenter();
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
        }
        mShimmerView = view.findViewById(R.id.febase_shimmer);
        initViews(view);
        ViewGroup parent = mRecyclerView != null ? (ViewGroup) mRecyclerView.getParent() : container;
        notDataView = inflater.inflate(R.layout.febase_fragment_no_data, parent, false);
        errorView = inflater.inflate(R.layout.febase_fragment_net_error, parent, false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                requestData();
            }
        });
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    pageNo = 1;
                    mSmartRefreshLayout.setNoMoreData(false);
                    requestData();
                }
            });
            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    if (isNextPage) {
                        pageNo++;
                        requestData();
                    } else {
                        mSmartRefreshLayout.finishLoadMore(true);
                        mSmartRefreshLayout.setNoMoreData(true);
                    }
                }
            });
        }
        initData();
        return view;
    }

    /**
     * Requests page {@link #pageNo}; list pages override it.
     */
    public void requestData() {
    }

    /**
     * Ends the running refresh (page 1) or load-more. A failed load-more steps {@link #pageNo}
     * back, so the next attempt asks for the same page again.
     */
    public void showFinish(boolean result) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(result);
        } else {
            if (!result) {
                --pageNo;
            }
            mSmartRefreshLayout.finishLoadMore(result);
        }
    }

    /**
     * Sets the text of {@link #notDataView}.
     */
    protected void showEmptyContent(int stringRes) {
        TextView content = notDataView.findViewById(R.id.tv_no_data_content);
        content.setText(stringRes);
    }

    /**
     * Shows the skeleton rows over the list while its first page loads (when the layout has a
     * {@code febase_shimmer} view).
     *
     * @param layout the row layout, or -1 for the default row
     */
    protected void showShimmerAdapter(int layout) {
        if (mShimmerView != null) {
            mShimmerView.setVisibility(View.VISIBLE);
            mShimmerView.setLayout(layout);
            mShimmerView.showShimmer();
        }
    }

    protected void hideShimmerAdapter() {
        if (mShimmerView != null) {
            mShimmerView.hideShimmer();
            mShimmerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        Log.e(getClass().getSimpleName(), "showError: " + msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
