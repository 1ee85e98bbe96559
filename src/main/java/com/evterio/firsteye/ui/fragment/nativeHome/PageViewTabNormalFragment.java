/*
 * Shows one news column as a paged list: the title passed to newInstance names the column, is sent
 * as the cibiao field of every list request, and is the page name for the start and end statistics
 * calls. getNewsListFromTask builds a JSON body from currentPage and pageSize, picks a cache mode
 * from the load type and, on success, merges the parsed items into mNewsList before initListView
 * shows them or the no-data layout. Pull-down, a tap on the no-data layout and an UPDATEHOMEDATA
 * event reset currentPage to 1 and refresh; pull-up advances currentPage and appends. EventBus
 * registration in onCreateView is paired with unregistration in onDestroyView.
 */
package com.evterio.firsteye.ui.fragment.nativeHome;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.entity.NewsInfo;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.adapter.PageViewListAdapter;
import com.evterio.firsteye.ui.view.PullToRefreshView;
import com.evterio.firsteye.utls.AnalyzeResultTools;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PageViewTabNormalFragment extends SupportFragment implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener {
    private String TAG = "PageViewTabFragment";
    private ListView mListView;
    private PageViewListAdapter mAdapter;
    private RelativeLayout noDataLayout;
    private PullToRefreshView mPullToRefreshView;
    private TextView updateNotice;
    /**
     * The adapter is given this list. Refreshes clear and refill it instead of replacing it, so
     * the adapter keeps seeing the current items after notifyDataSetChanged.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    /**
     * 1-based page number sent to the server. onFooterRefresh increments it before a load-more,
     * and onFailed steps it back if that load fails.
     */
    private int currentPage = 1;
    private int pageSize =10;
    /**
     * Load types passed to getNewsListFromTask. They pick the cache mode, decide whether results
     * replace or extend mNewsList, and decide whether initListView builds a new adapter.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;
    private ImageView mTop;

    private String tabName;

    /**
     * Stores the column title in the arguments under "title". onCreateView reads it from there, so
     * the fragment needs these arguments.
     */
    public static PageViewTabNormalFragment newInstance(String title){
        Bundle args = new Bundle();
        PageViewTabNormalFragment fragment = new PageViewTabNormalFragment();
        args.putString("title",title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pageview_tab, container, false);
        // tabName has to be set before initView, because initView starts the first request and the
        // request body uses tabName as the column name.
        tabName = getArguments().getString("title");
        initView(view);
        EventBus.getDefault().register(this);
        UMengMobclickAgent.onPageStart(tabName); // 手动统计页面，以栏目名作为页面名称
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.mListView);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        updateNotice = (TextView) view.findViewById(R.id.update_notice);
        mTop = (ImageView) view.findViewById(R.id.to_top);

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mTop.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        noDataLayout.setOnClickListener(this);
        // The first load uses TYPE_INIT, which on success replaces the list and builds a new
        // adapter.
        getNewsListFromTask(TYPE_INIT);
    }
    @Override
    public void onDestroyView() {
        UMengMobclickAgent.onPageEnd(tabName);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mNewsList == null) {
           getNewsListFromTask(TYPE_INIT);
        }
    }

    /**
     * Shows the no-data layout when mNewsList is empty. Otherwise it hides that layout and either
     * creates and sets an adapter (on a first load, or when none exists yet) or notifies the
     * existing one. The getContext check skips all of this when a network callback arrives after
     * the fragment has been detached.
     */
    private void initListView(int loadType) {
        if(getContext() != null) {
            if (mNewsList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            }else{
                noDataLayout.setVisibility(View.GONE);
                if (mAdapter != null && loadType != TYPE_INIT) {
                    mAdapter.notifyDataSetChanged();
                    int lastPosition = mListView.getLastVisiblePosition();
                    // After a refresh or load-more, when the first visible position is above 3 the
                    // list scrolls one row past the last visible one. For example, if rows 5 to 12
                    // are on screen, it scrolls to 13.
                    if(mListView.getFirstVisiblePosition() > 3){
                        mListView.smoothScrollToPosition(lastPosition+1);
                    }
                } else {
                    mAdapter = new PageViewListAdapter(getContext(), mNewsList);
                    mListView.setAdapter(mAdapter);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_top:
                if(mListView != null){
                    mListView.smoothScrollToPosition(0);
                }
                break;
            // A tap on the empty-state layout retries from page 1 as a refresh, so that load uses
            // the cache when the network request fails.
            case R.id.nodata_layout:
                currentPage = 1;
                getNewsListFromTask(TYPE_REFRESH);
                break;
            default:
                break;
        }
    }

    /**
     * Sends one page request. The caller must already have set currentPage: 1 for a refresh, the
     * next page for a load-more. lodeType selects the cache mode and how onSucceed merges the
     * result.
     */
    private void getNewsListFromTask(final int lodeType) {
        String url = Consts.GETNORMALNEWSLIST;
        JSONObject cjb = new JSONObject();
        // A JSONException is only logged, so the request is still sent with the fields that were
        // put before it.
        try {
            cjb.put("companyId", Consts.COMPANYID);
            cjb.put("cibiao", tabName);
            cjb.put("currentPage",currentPage);
            cjb.put("pageSize",pageSize);
            // Asks for the newest items first, sorted by pushtime in descending order.
            JSONObject j = new JSONObject();
            j.put("field", "pushtime");
            j.put("sortType", "desc");
            cjb.put("sortRule", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = cjb.toString();
        Log.d(TAG, "地址"+ url);
        Log.d(TAG, "其他栏目参数" + param);
        NetworkService service = new NetworkService();
        CacheMode mode;
        // A refresh falls back to the cache when the network request fails. The first load skips
        // the cache and asks the network. A load-more asks only the network.
        if(lodeType == TYPE_REFRESH){
            mode =CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        }else if(lodeType == TYPE_INIT){
            mode = CacheMode.NONE_CACHE_REQUEST_NETWORK;
        }else{
            mode =CacheMode.ONLY_REQUEST_NETWORK;
        }
        service.setRequestBodyForJson(0, param, url, mode,
                new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Log.d(TAG, tabName + " : " + response.get().toString());
                        ArrayList<NewsInfo> mTempList = AnalyzeResultTools.analyzeNormalNewsList(response.get().toString());
                        // A load-more appends the page. An empty page means the end has been
                        // reached, so the footer shows the no-more-data notice instead of being
                        // completed.
                        if (lodeType == TYPE_LOADMORE) {
                            mNewsList.addAll(mTempList);
                            if (mTempList.size() == 0) {
                                mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                            }else{
                                mPullToRefreshView.onFooterRefreshComplete();
                            }
                        } else {
                            // A refresh or first load replaces the list only when the server
                            // returned items, so an empty response keeps what is already shown.
                            if(mTempList.size() != 0){
                                mNewsList.clear();
                            }
                            mNewsList.addAll(mTempList);
                            // A refresh shows the count notice, and showUpdateNotice also
                            // completes the header. A first load completes the header directly.
                            if(lodeType == TYPE_REFRESH) {
                                showUpdateNotice(mTempList.size());
                            }else{
                                mPullToRefreshView.onHeaderRefreshComplete();
                            }
                        }
                        // Receives lodeType so that a first load rebuilds the adapter while the
                        // other load types only notify it.
                        initListView(lodeType);
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        // On failure with nothing loaded, show the tappable no-data layout.
                        // Otherwise keep the existing items and show a toast. The header or
                        // footer is completed here and a failed load-more steps the page back.
                        if (lodeType == TYPE_LOADMORE) {
                            currentPage--;
                            mPullToRefreshView.onFooterRefreshComplete();
                        } else {
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                        if(mNewsList.size() == 0 ) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }else{
                            Toast.makeText(_mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before the request so it fetches the next page. onFailed undoes this
        // if the load fails, for example page 3 fails and currentPage goes back to 2.
        currentPage++;
        getNewsListFromTask(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        getNewsListFromTask(TYPE_REFRESH);
    }

    @Subscribe
    public void updateFrame(UpdateFragmentUIEvent event) {
        // Only the UPDATEHOMEDATA status reloads from page 1. Other statuses of this event type,
        // such as the "true" and "false" posted by the collection tasks, are ignored here.
        if (event.status.equals("UPDATEHOMEDATA")) {
            currentPage = 1;
            getNewsListFromTask(TYPE_REFRESH);
        }
    }

    /**
     * Shows how many items a refresh returned for one second, with a short horizontal pulse, and
     * completes the header refresh.
     */
    private void showUpdateNotice(int number){
        updateNotice.setText("成功为您推荐了"+number+"条内容");
        updateNotice.setVisibility(View.VISIBLE);
        mPullToRefreshView.onHeaderRefreshComplete();
        NoticeScaleAnimatior();
        // Hides the notice 1000 ms later, on the thread that created the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNotice.setVisibility(View.GONE);
            }
        },1000);
    }

    private void NoticeScaleAnimatior(){
        // Stretches the notice to 1.3 times its width and back over 300 ms.
        ObjectAnimator animator =ObjectAnimator.ofFloat(updateNotice, "scaleX", new float[]{1.0f,1.3f,1.0f} );
        animator.setDuration(300);
        animator.start();
    }

    // 当不滚动时
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the back-to-top button is shown only if the first visible position
        // is above 3, which is the same threshold initListView uses.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if(mListView.getFirstVisiblePosition() > 3){
                mTop.setVisibility(View.VISIBLE);
            }else{
                mTop.setVisibility(View.GONE);
            }
            // Completes the footer while the last visible position is below the list size. For
            // example, with 20 items and rows 8 to 15 on screen, 15 < 20, so the footer is
            // completed.
            if (mListView.getLastVisiblePosition() < mNewsList.size()) {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
