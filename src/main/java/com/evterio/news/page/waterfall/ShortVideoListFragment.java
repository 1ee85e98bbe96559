/*
 * Shows short videos in a two-column staggered grid, filled either from a channel module's feed
 * through ShortVideoListPresenter or from a keyword search request made here. initViews reads the
 * arguments and builds the layout manager, spacing, adapter and click handling, and initData
 * installs the empty view and loads page one. requestData is the shared entry point for loads and
 * retries, and a non-empty keywords value routes it to doSearch. Both paths write into the
 * videoInfos list given to the adapter, clearing it on page one and appending on later pages.
 */
package com.evterio.news.page.waterfall;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.SearchResult;
import com.evterio.news.model.ShortVideoModel;
import com.evterio.news.network.Api;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoListFragment extends BaseFragment<ShortVideoListPresenter> implements ShortVideoListConst.ShortVideoView {

    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ShortVideoListAdapter mAdapter;
    private List<ShortVideoInfoModel> videoInfos;
    private int pageType;
    private ChannelItem channelItem;
    private String moudleid;
    /**
     * Page size used to decide isNextPage in queryShortVideoSquareListSuccess; requestData and
     * doSearch also ask for 10 items, so these values have to change together.
     */
    private int pageCount = 10;
    private long timeStamp = 0;
    private String publishStatus = "5";
    /**
     * Sent as the search articleType, and checked in getDataSuccess to choose ShortVideoModel for
     * parsing the results.
     */
    private String articleType = "3";
    /**
     * Set from the activity's search field; while it is non-empty, requestData searches instead of
     * loading the channel feed.
     */
    private String keywords;

    /**
     * Stores the arguments under the activity's extra keys; initViews reads them back from
     * getArguments().
     */
    public static ShortVideoListFragment newInstance(ChannelItem channelItem, String myModuleId) {
        ShortVideoListFragment shortVideoListFragment = new ShortVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ShortVideoActivity.CHANNEL_ITEM_KEY, channelItem);
        bundle.putString(ShortVideoActivity.MY_MOUDLEID, myModuleId);
        shortVideoListFragment.setArguments(bundle);
        return shortVideoListFragment;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    protected ShortVideoListPresenter createPresenter() {
        return new ShortVideoListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initData() {
        // The empty view is placed in the RecyclerView's parent; tapping it repeats requestData
        // with the current pageNo and keywords.
        mAdapter.setEmptyView(R.layout.febase_new_empty_view, (ViewGroup) mRecyclerView.getParent());
        mAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               requestData();
            }
        });
        // The first load starts at page 1, then goes through the same keyword-or-feed routing as
        // later loads.
        pageNo = 1;
        requestData();
    }

    /**
     * Sets the page that the next requestData asks for.
     */
    public void setPageNum(int pageNo){
        this.pageNo = pageNo;
    }

    @Override
    protected void initViews(View rootView) {
        channelItem = getArguments().getParcelable(ShortVideoActivity.CHANNEL_ITEM_KEY);
        moudleid = getArguments().getString(ShortVideoActivity.MY_MOUDLEID);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setAnimation(null);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not rebalance columns on its own. The
        // scroll listener below calls invalidateSpanAssignments once scrolling stops while item 1
        // is the first fully visible item in either span, so columns near the top are laid out
        // again.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per span; findFirstCompletelyVisibleItemPositions writes each span's
                // first fully visible position into it.
                int[] lastPositions = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(lastPositions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastPositions[0] == 1 || lastPositions[1] == 1)) {
                    //滚动停止时
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
            }
        });

        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        videoInfos = new ArrayList<>();
        mAdapter = new ShortVideoListAdapter(getActivity(), videoInfos);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Span 0 is the left column, with 10dp outside and 5dp inside, and span 1 is
                // mirrored. The gap between columns is then 10dp, the same as both outer edges.
                int position = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
                if (position % 2 == 0) {
                    outRect.left = DPUtils.dp2px(10);
                    outRect.right = DPUtils.dp2px(5);
                } else {
                    outRect.left = DPUtils.dp2px(5);
                    outRect.right = DPUtils.dp2px(10);
                }
                outRect.bottom = DPUtils.dp2px(10);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ShortVideoInfoModel> data = mAdapter.getData();
                ShortVideoInfoModel item = data.get(position);

                // The detail screen gets the whole loaded list and the tapped index through
                // ShortVideoSession, and the channel, module and current page through the bundle.
                ShortVideoSession.getInstance().setPlayList(data);
                ShortVideoSession.getInstance().setCurrentPosition(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable(ShortVideoActivity.CHANNEL_ITEM_KEY, channelItem);
                bundle.putString(ShortVideoActivity.MY_MOUDLEID, moudleid);
                bundle.putInt("my_pageno", pageNo);

                ShortVideoDetailTabActivity.launch(getContext(), item.getUserid(), String.valueOf(1), bundle);
            }
        });
    }

    @Override
    public void requestData() {
        // Any non-empty keywords turn refreshes and page loads into searches, even when they were
        // typed without pressing search.
        if (!TextUtils.isEmpty(keywords)){
            doSearch(pageNo);
            return;
        }
        // modules has the form moduleId_pageNo_10, for example m1_2_10 for module m1, page 2.
        StringBuffer moudles = new StringBuffer();
        moudles.append(moudleid+"_");
        moudles.append(pageNo+"_");
        moudles.append("10");
        Map<String, String> groupParams = new HashMap<>();
        groupParams.put("modules", moudles.toString());
        String pageId = channelItem.getPageId();
        // An empty pageId falls back to the channel's _id.
        groupParams.put("pageId", TextUtils.isEmpty(pageId)?channelItem.get_id():pageId);
        mPresenter.queryShortVideoSquareList(groupParams, channelItem, moudleid);
    }

    public void setSearchKeyWords(String keywords){
        this.keywords = keywords;
    }

    /**
     * Called on the keyboard's search action; unlike setSearchKeyWords it resets to page 1 and
     * requests immediately.
     */
    public void setKeywords(String keywords){
        this.keywords = keywords;
        pageNo = 1;
        doSearch(pageNo);
    }

    @Override
    public void queryShortVideoSquareListSuccess(List<ShortVideoInfoModel> list) {
        // With pageCount 10, a page of 7 sets isNextPage false and a full page of 10 sets it true.
        // If nothing follows a full page, the next load returns empty and takes the later-page
        // branch below.
        if (list != null && list.size() > 0) {
            //判断是否为最后一页
            if (list.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list so a refresh does not duplicate items; later pages append.
            if (pageNo == 1) {
                videoInfos.clear();
            }
            videoInfos.addAll(list);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty or null first page clears the list and swaps in notDataView; an empty later
            // page only ends the load.
            if (pageNo == 1) {
                showFinish(false);
                videoInfos.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    private void doSearch(final int currentPage) {
        // On page 1 the grid is cleared and a shimmer placeholder is shown before the request.
        // Returning when mAdapter is null skips searches made before initViews has built the
        // adapter.
        if (currentPage == 1) {//如果是第一页
            if (mAdapter == null){
                return;
            }
            showShimmerAdapter(-1);
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }

        String url = Api.search();
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        map.put("currentPage", String.valueOf(currentPage));
        // The page size matches pageCount, and currentPage counts from 1 like pageNo.
        map.put("pageNum", String.valueOf(10));
        map.put("isCompanyGroup", "yes");
        map.put("articleType", articleType);

        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseBody) {
                hideShimmerAdapter();
                // The body is parsed here only for its code and data check; getDataSuccess parses
                // it again for the video items.
                SearchResult result = JSON.parseObject(responseBody, SearchResult.class);
                Log.d("SearchFragment", "搜索内容" + responseBody);
                if (result != null) {
                    if (result.getCode() == 0) {
                        getDataSuccess(result, currentPage, responseBody);
                    } else {
                        // A non-zero code, or a null result below, ends the load as failed; on
                        // page 1 the adapter is refreshed so the cleared grid is drawn.
                        showFinish(false);
                        if (currentPage == 1) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showFinish(false);
                    if (currentPage == 1) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A request error is handled like a failed code: the placeholder is hidden, the
                // load is marked failed and a cleared first page is redrawn.
                hideShimmerAdapter();
                showFinish(false);
                if (currentPage == 1) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getDataSuccess(SearchResult result, int currentPage, String responseBody) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        ArticleInfoModel data = result.getData();
        // Null data or results clear the first page or mark a later load failed. An empty first
        // page finishes normally and keeps the list that doSearch already cleared.
        if (data == null || data.getResults() == null) {
            if (currentPage == 1) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            } else {
                showFinish(false);
            }
            return;
        } else if (data.getResults().size() == 0 && currentPage == 1) {
            showFinish(true);
            return;
        }

        // For page 1, videoInfos is cleared here before the data object is reparsed as
        // ShortVideoModel, whose results are appended.
        if (currentPage == 1) {
            videoInfos.clear();
        }
        com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(responseBody);
        ShortVideoModel videoModel = null;
        if (articleType.equals("3")) {
            videoModel = JSON.parseObject(jsonObject.getJSONObject("data").toString(), ShortVideoModel.class);
        }
        showFinish(true);
        videoInfos.addAll(videoModel.getResults());
        mAdapter.notifyDataSetChanged();
    }
}
