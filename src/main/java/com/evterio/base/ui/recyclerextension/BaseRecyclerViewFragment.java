/*
 * Builds a paged list screen with pull-to-refresh. onCreateView inflates the layout and wires a
 * SmartRefreshLayout header, a RecyclerView whose adapter goes through HFRecyclerControl, and a
 * NextPageControl that adds a loading footer and calls requestNextPageData when the user reaches
 * the end. Loading starts from first display, a pull-down, a tap on the empty or error view, the
 * load-more footer, or onResume. The subclass answers through requestComplete, requestEmpty,
 * requestNetError and hasMoreData, which hide the shimmer placeholder, stop the refresh animation
 * and update the state and footer views.
 */
package com.evterio.base.ui.recyclerextension;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evterio.base.R;
import com.evterio.base.mvp.baseui.ShimmerView;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;

public abstract class BaseRecyclerViewFragment extends BasePageFragment implements NextPageControl.Listener {
    private FrameLayout flContent;
    protected RecyclerView.LayoutManager linearLayoutManager;

    protected SmartRefreshLayout refreshLayout;
    private ShimmerView mShimmerView;
    protected DefaultRefreshView headerView;
    protected RecyclerView recyclerView;
    protected View rootView;
    private RelativeLayout rip2_loading_layout;
    private StateFrameLayout stateFrameLayout;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private TextView tipTv;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    protected RelativeLayout commonTitle;
    protected Toolbar toolbar;
    /**
     * Nothing in this class sets this to true, so decoration is only added when a subclass
     * overrides isNeedItemDecoration.
     */
    private boolean needItemDecoration = false;
    /**
     * Holds init's result; when true, the first load, pull-to-refresh and the state-view retry
     * call extraAction instead of requestData(1). onResume still calls requestData(1).
     */
    private boolean hasExtraAction = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the layout is inflated, so arguments are read before init and before the
        // first request, but no view exists yet.
        getDataFromBundle();
        rootView = inflater.inflate(R.layout.febase_list_fragment, container, false);
        // init runs before initViews, so view fields such as recyclerView and refreshLayout are
        // still null inside it.
        hasExtraAction = init();
        initViews();
        // Must follow initViews, because commonTitle is only looked up there.
        commonTitle.setVisibility(getTitleVisible());
        addAction();
        // Shows the placeholder while the first request runs; any of requestComplete, requestEmpty
        // or requestNetError hides it again.
        showShimmerAdapter(-1);
        return rootView;
    }

    protected boolean showBottomTip() {
        return false;
    }

    /**
     * Returning true moves the first load from onCreateView to onResume, and page 1 is then
     * reloaded on every resume.
     */
    public boolean resumeRefresh() {
        return false;
    }

    public int getTitleVisible() {
        return View.GONE;
    }

    protected boolean init() {
        return false;
    }

    public void getDataFromBundle() {
    }

    protected void addAction(){}
    protected void extraAction(){}

    /**
     * Does nothing while mShimmerView is null, for example before initViews has looked it up.
     */
    protected void showShimmerAdapter(int layout) {
        if (mShimmerView != null) {
            mShimmerView.setVisibility(View.VISIBLE);
            mShimmerView.setLayout(layout);
            mShimmerView.showShimmer();
        }
    }
    public abstract RecyclerView.Adapter getAdapter();

    private void initViews() {
        flContent = rootView.findViewById(R.id.fl_content);
        stateFrameLayout = rootView.findViewById(R.id.febase_state_layout);
        mShimmerView = rootView.findViewById(R.id.febase_shimmer);
        baseLikeAnimLayout = rootView.findViewById(R.id.baseLikeAnimLayout);
        lottieView = rootView.findViewById(R.id.lottieView);
        tipTv = rootView.findViewById(R.id.tip_tv);
        // showBottomTip is read only once, at view creation; later changes to its result have no
        // effect.
        tipTv.setVisibility(showBottomTip() ? View.VISIBLE : View.GONE);
        commonTitle = rootView.findViewById(R.id.commonTitle);
        toolbar = rootView.findViewById(R.id.toolbar);
        rip2_loading_layout = (RelativeLayout) rootView.findViewById(R.id.rip2_loading_layout);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.list_root);
        // buildRefreshHeader passes refreshLayout to the header, so refreshLayout must be assigned
        // first or the header gets null.
        headerView = buildRefreshHeader();
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50.0f);
        refreshLayout.setDragRate(1.0f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Forces the list to the screen width in pixels; requestLayout below applies the changed
        // layout params.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        if (isNeedItemDecoration()) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        linearLayoutManager = getLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, adapter changes show up at once without the default change
        // animations.
        recyclerView.setItemAnimator(null);
        // linkHFRecycler reads the RecyclerView back from hfRecyclerControl and adds its footer
        // there, so setAdapter must run before it.
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, getAdapter());
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // Makes the header visible as soon as the user starts pulling.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if(!hasExtraAction){
                    requestData(1);
                }else {
                    extraAction();
                }
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // A retry from the empty or error view shows the loading overlay and hides the
                // state view until the next result callback.
                rip2_loading_layout.setVisibility(View.VISIBLE);
                stateFrameLayout.hideStateView();
                if(!hasExtraAction){
                    requestData(1);
                }else {
                    extraAction();
                }
            }
        });
        // The overlay starts hidden; only the state-view retry makes it visible, and every result
        // callback hides it again.
        rip2_loading_layout.setVisibility(View.GONE);
        // The first load happens here unless resumeRefresh defers it to onResume.
        if (!resumeRefresh()) {
            if(!hasExtraAction){
                requestData(1);
            }else {
                extraAction();
            }
        }

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the like-animation container once a playback ends; showLikeAnim shows it
                // again before playing.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Page 1 means a fresh load from refresh, retry or resume; higher numbers come from
     * NextPageControl when the user scrolls to the end.
     */
    public abstract void requestData(int nextPage);

    public void startRefresh() {
        refreshLayout.autoRefresh();
    }

    public void noDownRefresh() {
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * Every result callback does the same cleanup (shimmer, refresh animation, overlay) and
     * differs only in the state view it leaves showing.
     */
    public void requestComplete() {
        hideShimmerAdapter();
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.hideStateView();
    }

    public void requestEmpty() {
        hideShimmerAdapter();
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.showEmptyDataView();
    }

    public void requestFollowEmpty() {
        hideShimmerAdapter();
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.showEmptyDataView();
        // Replaces the empty view's text with a fixed message for the followed-feed case.
        stateFrameLayout.setTvContent("关注的媒体号更新动态会出现在这里");
    }

    public void hideEndLayout(){
        nextPageControl.hideEndLayout();
    }

    public void requestNetError() {
        hideShimmerAdapter();
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        stateFrameLayout.showErrorDataView();
    }

    /**
     * Compares count with NextPageControl.PAGE_COUNT (10): a page of 10 items keeps loading
     * enabled, and 7 switches the footer to its end layout.
     */
    public void hasMoreData(int count, int nextPage) {
        nextPageControl.parsePageData(count, nextPage);
    }

    /**
     * In this variant any count above 0 means more pages exist; 1 item keeps loading enabled.
     */
    public void parsePageDataHome(int count, int nextPage) {
        nextPageControl.parsePageDataHome(count, nextPage);
    }

    /**
     * Switches the footer to its failure layout without changing the stored page number.
     */
    public void loadMoreError() {
        nextPageControl.error();
    }

    public DefaultRefreshView buildRefreshHeader() {
        return new DefaultRefreshView(getContext(), refreshLayout);
    }

    @Override
    public void requestNextPageData(int nextPage) {
        requestData(nextPage);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
    }

    public boolean isNeedItemDecoration() {
        return needItemDecoration;
    }

    /**
     * Gives every item except adapter position 0 a 5dp top gap; the first item stays flush with
     * the top.
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerView.ItemDecoration defaultDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(5);
                }
            }
        };
        return defaultDecoration;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on each resume, and always calls requestData even when init returned
        // true.
        if (resumeRefresh()) {
            requestData(1);
        }
    }

    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    public void hideShimmerAdapter() {
        if (mShimmerView != null) {
            mShimmerView.hideShimmer();
            mShimmerView.setVisibility(View.GONE);
        }
    }

    public void setBackGroundColor(String backGroudColor){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // name it does not know; "#RRGGBB" forms such as "#FFFFFF" work.
        flContent.setBackgroundColor(Color.parseColor(backGroudColor));
    }
}
