/*
 * Base fragment for a pull-to-refresh list fed by a PageData. initUI creates the PageData, the
 * adapter and a header/footer wrapper, then registers dataObserver. The observer's callbacks
 * switch between the list, the empty view, the network-error view, the loading overlay and the
 * footer state. A reload is triggered by pulling down, by a tab click that sets mRefreshAction, by
 * the retry buttons, or by the page being shown while the data is still empty. onDestroyView
 * unregisters the observer added in initUI.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.model.Model;
import com.evterio.base.ui.DefaultLoadingMore;
import com.evterio.base.ui.IFooterView;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.page.DataObserver;
import com.evterio.base.ui.page.PageData;
import com.evterio.base.ui.presenter.CardPresenter;
import com.evterio.base.ui.recyclerview.HeaderFooterHelper;
import com.evterio.base.ui.recyclerview.PageDataAdapter;
import com.evterio.base.ui.recyclerview.RippleViewHolder;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.ModelUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ViewUtils;

/*********************************************************************
 * Description:
 * 用来处理列表，继承自BasePageFragment,获得了onPageShow
 *********************************************************************/
public class BaseListFragment extends BasePageFragment {

    //rootView里面包含了各种View
    protected View rootView;
    protected SmartRefreshLayout refreshLayout;
    protected DefaultRefreshView headerView;
    protected LinearLayoutManager linearLayoutManager;
    protected RecyclerView recyclerView;
    protected IFooterView footerView;

    protected HeaderFooterHelper headerFooterHelper;
    protected PageDataAdapter pageAdapter;
    protected PageData pageData;

    /**
     * Time the last network-error toast was shown. TimeUtils.isTimesAvaiable compares it with now
     * to limit repeats; 0 means never shown.
     */
    private long preShowTime = 0;

    /**
     * Set from outside to "clickTabRefresh" before a refresh is triggered. onRefresh uses it once
     * and then clears it; volatile makes a write from another thread visible.
     */
    protected volatile String mRefreshAction;

    protected ICreateViewCallback mCreateViewListener;


    /**
     * final, so subclasses customize through getLayoutResId and the build* factories. The listener
     * fires after initUI, when every field is assigned.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initUI();
        if(mCreateViewListener != null)
            mCreateViewListener.createView();
        return rootView;
    }

    /**
     * Removing the observer stops PageData callbacks from updating views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageData.removeObserver(dataObserver);
        pageAdapter.recycleAllViews();
    }


    /**
     * Loads only when nothing is loaded yet; reload is false and the action "pageShow" is passed
     * through.
     */
    @Override
    protected void onPageShow() {
        super.onPageShow();
        if(pageData != null && pageData.isEmpty()) {
            refresh(false,"pageShow");
        }
    }

    protected void setCreateViewListener(ICreateViewCallback listener){
        this.mCreateViewListener = listener;
    }

    /**
     * refreshLayout must be found before buildRefreshHeader, which receives it. recyclerView must
     * be found before buildFooterView, which uses its context. The layout must provide list_root,
     * recycler_view, empty_view, net_error_view and their btn_retry.
     */
    private void initUI() {
        refreshLayout = rootView.findViewById(R.id.list_root);
        headerView = buildRefreshHeader();
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(83.0f);
        refreshLayout.setDragRate(1f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The list width is fixed to the screen width in pixels and not taken from the parent.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        linearLayoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        //important,don't use DefaultItemAnimator
        recyclerView.setItemAnimator(null);

        // The observer is registered before any load can start, so the first callbacks are not
        // missed.
        pageData = buildPageData();
        pageData.addObserver(dataObserver);
        pageAdapter = buildPageDataAdapter();
        pageAdapter.setPageData(pageData);

        headerFooterHelper = new HeaderFooterHelper<>(pageAdapter, new
                HeaderFooterHelper.HeaderFooterHolderCreator<RippleViewHolder>() {
                    @Override
                    public RippleViewHolder generateHolder(View v) {
                        return new RippleViewHolder(v);
                    }
                });
        footerView = buildFooterView();
        // The footer spans the row width and wraps its height.
        footerView.getView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The RecyclerView gets the wrapper adapter, not pageAdapter, so the footer can be
        // attached as an extra row.
        recyclerView.setAdapter(headerFooterHelper.getWrapperAdapter());

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A tab-click refresh passes its own action once, then clears it, so the next
                // manual pull reports "pullRefresh".
                if(!TextUtils.isEmpty(mRefreshAction) && mRefreshAction.equals("clickTabRefresh")){
                    refresh(true,mRefreshAction);
                    mRefreshAction = "";
                }else {
                    refresh(true,"pullRefresh");
                }
            }

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int spinnerOffset, int headerHeight) {
                // Makes the header visible as soon as it is pulled.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, spinnerOffset, headerHeight);
            }
        });

        // Retry reloads and hides the empty view right away; the observer then picks the next
        // view.
        ViewUtils.bindSingleClick(rootView.findViewById(R.id.empty_view), R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                refresh(true,"emptyRefresh");
                ViewUtils.setVisibility(rootView, R.id.empty_view, View.GONE);
            }
        });

        ViewUtils.bindSingleClick(rootView.findViewById(R.id.net_error_view), R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                refresh(true,"errorRefresh");
                ViewUtils.setVisibility(rootView, R.id.net_error_view, View.GONE);
            }
        });
    }


    public DefaultRefreshView buildRefreshHeader() {
        return new DefaultRefreshView(getContext(),refreshLayout);
    }

    public IFooterView buildFooterView() {
        return new DefaultLoadingMore(recyclerView.getContext());
    }

    public PageDataAdapter buildPageDataAdapter() {
        return new PageDataAdapter();
    }

    /**
     * Does nothing until initUI has built the header.
     */
    public void setNoResultMessage(boolean show){
        if(headerView == null){
            return;
        }
        headerView.setNoResultMessage(show);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing until initUI has created pageData.
     */
    public void refresh(boolean reload,String action) {
        if (pageData != null) {
            pageData.refresh(reload,action);
        }
    }
    /**
     * Changes only the provider's URL; no reload starts until refresh is called.
     */
    public void setUrl(String url){
        if(pageData != null){
            pageData.getDataProvider().setUrl(url);
        }
    }

    protected PageData buildPageData() {
        return new PageData();
    }

    protected int getLayoutResId() {
        return R.layout.febase_list_fragment;
    }

    private DataObserver dataObserver = new DataObserver() {
        @Override
        public void onLoadingStart(OpParam param) {
            updateLoadingView(true, param.op);
        }

        @Override
        public void onLoadingSuccess(OpParam param) {
            // The empty or list view is chosen before the loading state is updated. A REFRESH
            // result scrolls back to the top.
            updateEmptyView(true);
            updateLoadingView(false, param.op);

            if(refreshLayout.isRefreshing())
            {
                refreshLayout.finishRefresh();
            }
            if (param.op == Operate.REFRESH) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onLoadingError(OpParam param) {
            // Ends a pull refresh, puts the footer into its failed state, then shows the empty or
            // network-error view, with a possible toast.
            if(refreshLayout.isRefreshing())
            {
                refreshLayout.finishRefresh();
            }
            updateLoadingErrorView();
            updateEmptyView(false);

        }
    };

    //更新loading视图
    private void updateLoadingView(boolean startLoading, DataObserver.Operate op) {
        // A non-empty list puts the footer into its loading state. When loading ends and hasMore
        // is false, the footer switches to its end layout.
        if (!pageData.isEmpty()) {
            footerView.setChangeLoadingLayout();
        }
        if (!startLoading && !pageData.hasMore()) {
            footerView.setChangeEndLoadingLayout();
        }

        // The full-screen overlay is skipped during a pull refresh, where the header shows
        // progress, and for ADD, which loads more at the list end. For example, a REFRESH started
        // from a tap shows the overlay until success.
        if (!refreshLayout.isRefreshing() && op != DataObserver.Operate.ADD) {
            headerFooterHelper.setFooter(footerView.getView());
            if (startLoading) {
                ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.VISIBLE);
                ViewUtils.setVisibility(rootView, R.id.rip2_loading_view, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.GONE);
                ViewUtils.setVisibility(rootView, R.id.rip2_loading_view, View.GONE);
            }
        }
    }

    private void updateLoadingErrorView() {
        footerView.setChangeLoadingRefreshFailLayout();
        headerFooterHelper.setFooter(footerView.getView());
        // finishRefresh is called here even when the caller has just finished the refresh itself.
        refreshLayout.finishRefresh();
    }

    /**
     * Empty hook, called at the end of every updateEmptyView with the emptiness and network state.
     */
    public void showErrorView(boolean isEmpty, boolean isNetOK){

    }

    //更新空视图
    private void updateEmptyView(boolean hasData) {

        // A non-empty list always shows recycler_view. An empty one shows empty_view when the
        // network is up and net_error_view when it is down.
        boolean isEmpty = (pageData != null && pageData.isEmpty());
        int viewId = R.id.recycler_view;
        boolean netOK = NetUtils.isNetworkAvailable();
        if (isEmpty) {
            viewId = netOK ? R.id.empty_view : R.id.net_error_view;
        }

        // All four candidate views are hidden first, so exactly one of them is left visible.
        ViewUtils.setVisibility(rootView, R.id.recycler_view, View.GONE);
        ViewUtils.setVisibility(rootView, R.id.empty_view, View.GONE);
        ViewUtils.setVisibility(rootView, R.id.net_error_view, View.GONE);
        ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.GONE);
        ViewUtils.setVisibility(rootView, viewId, View.VISIBLE);

        long currentTime = System.currentTimeMillis();
        // The toast shows only on the error path with no network, and only when the throttle check
        // against preShowTime passes.
        if (!hasData && !netOK && TimeUtils.isTimesAvaiable(currentTime, preShowTime)) {
            Toast.makeText(RippleApi.getInstance().getContext(), R.string.toast_net_error, Toast.LENGTH_LONG).show();
            preShowTime = currentTime;
        }

        showErrorView(isEmpty,netOK);

    }


    public void scrollToModel(Model model){
        if(model!=null){
            // model.getPosition() is used directly as the layout position, with its top at offset
            // 0.
            linearLayoutManager.scrollToPositionWithOffset(model.getPosition(),0);
        }
    }

    public CardPresenter getCardPresenter(Model model){
        // Scans only the attached child views and matches by identity, so an off-screen model
        // returns null.
        int childCount = recyclerView.getChildCount();
        for(int i=0;i<childCount;i++){
            View childAt = recyclerView.getChildAt(i);
            if(ModelUtils.getModel(childAt)==model){
                return ModelUtils.getCardPresenter(childAt);
            }
        }
        return null;
    }

}
