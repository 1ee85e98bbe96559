/*
 * Shows a paged, pull-to-refresh list of news items for the title passed to newInstance. That
 * title is sent as the query's "cibiao" value and shown as the page header. Every load goes
 * through getNewsListFromTask with a load type: the initial load and a header refresh replace the
 * list, and a footer refresh appends the next page. The refresh callbacks move the shared
 * currentPage counter before each request, and a failed load-more rolls it back. initListView then
 * binds mNewsList to a single adapter or shows the no-data view.
 */
package com.evterio.firsteye.ui.fragment.third;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.entity.NewsInfo;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.adapter.PageViewListAdapter;
import com.evterio.firsteye.ui.view.PullToRefreshView;
import com.evterio.firsteye.utls.AnalyzeResultTools;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdListPageFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    private ArrayList<NewsInfo> mBannerList = new ArrayList<>();
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();

    private PageViewListAdapter mAdapter;

    private ListView listview;
    private PullToRefreshView mPullToRefreshView;

    private String TAG = "ThirdListPageFragment";
    private RelativeLayout noDataLayout;
    private TextView updateNotice;
    private TextView title;
    private ImageView back;
    private String titlestr;

    /**
     * Load types passed to getNewsListFromTask. They decide whether results replace or extend
     * mNewsList and which refresh indicator is ended.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    /**
     * Sent as currentPage together with pageSize 10 in every request. It is reset to 1 by a header
     * refresh and raised by one per pull-up.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    public static ThirdListPageFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title",title);
        ThirdListPageFragment fragment = new ThirdListPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_third_list, container, false);

        // Needs the "title" argument set by newInstance, because the same string is the query
        // value and the analytics page name.
        titlestr = getArguments().getString("title");
        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries the load as a refresh, which also shows the count
                // notice.
                getNewsListFromTask(TYPE_REFRESH);
            }
        });
        updateNotice = (TextView) view.findViewById(R.id.update_notice);
        title = (TextView) view.findViewById(R.id.title);
        title.setText(titlestr);
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        listview = (ListView) view.findViewById(R.id.mListView);

        getNewsListFromTask(TYPE_INIT);
        UMengMobclickAgent.onPageStart(titlestr);
        return view;
    }

    /**
     * Builds the request for the current page, sorted by pushtime descending, and sends it without
     * cache. The lodeType captured by the callbacks decides how results merge and which indicator
     * is closed.
     */
    private void getNewsListFromTask(final int lodeType) {
        String url = Consts.GETNORMALNEWSLIST;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cibiao",titlestr);
            jsonObject.put("companyId",Consts.COMPANYID);
            jsonObject.put("currentPage",currentPage);
            jsonObject.put("pageSize",pageSize);

            JSONObject j = new JSONObject();
            j.put("field","pushtime");
            j.put("sortType","desc");
            jsonObject.put("sortRule",j);

            String param = jsonObject.toString();
            Log.d(TAG, "参数" + param);
            NetworkService service = new NetworkService();
            Log.d("url", url);
            service.setRequestBodyForJson(0,param, url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.d(TAG, titlestr+ " : " + response.get().toString());
                    ArrayList<NewsInfo> mTempList = AnalyzeResultTools.analyzeNormalNewsList(response.get().toString());

                    // A load-more appends; for example, a page of 10 items grows a 10-item list to
                    // 20.
                    if(lodeType == TYPE_LOADMORE){
                        mNewsList.addAll(mTempList);
                        mPullToRefreshView.onFooterRefreshComplete();
                    }else{
                        // Only a non-empty reply replaces the list, so an empty refresh keeps the
                        // items already shown.
                        if(mTempList.size() != 0){
                            mNewsList.clear();
                        }
                        mNewsList.addAll(mTempList);

                        // For a refresh, showUpdateNotice ends the header indicator; for the
                        // initial load, the else branch ends it here.
                        if(lodeType == TYPE_REFRESH){
                            showUpdateNotice(mTempList.size());
                        }else {
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                    }

                    initListView();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                    // Undoing the increment from onFooterRefresh lets the next pull-up request the
                    // same page again. For example, page 2 fails, the counter goes back to 1, and
                    // the retry asks for 2 again.
                    if(lodeType == TYPE_LOADMORE){
                        currentPage--;
                        mPullToRefreshView.onFooterRefreshComplete();
                    }else {
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the fragment has no context. The adapter is created once over mNewsList
     * and is only notified afterwards, which works because the callbacks mutate that same list
     * instance.
     */
    private void initListView() {
        if(getContext() != null){
            if(mNewsList.size() == 0){
                noDataLayout.setVisibility(View.VISIBLE);
            }else {
                noDataLayout.setVisibility(View.GONE);
                if(mAdapter == null){
                    mAdapter = new PageViewListAdapter(getContext(),mNewsList);
                    listview.setAdapter(mAdapter);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before requesting it; onFailed in getNewsListFromTask rolls it back.
        currentPage++;
        getNewsListFromTask(TYPE_LOADMORE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarting at page 1 makes the refresh reload the first page, which then replaces the
        // list if it is not empty.
        currentPage = 1;
        getNewsListFromTask(TYPE_REFRESH);
    }

    /**
     * Shows the number of items just fetched, even zero, pulses the text and hides it one second
     * later.
     */
    private void showUpdateNotice(int number) {
        updateNotice.setText("成功为您推荐了" + number+"条内容");
        updateNotice.setVisibility(View.VISIBLE);
        mPullToRefreshView.onHeaderRefreshComplete();
        NoticeScaleAnimatior();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNotice.setVisibility(View.GONE);
            }
        },1000);
    }

    private void NoticeScaleAnimatior(){
        // Stretches the notice horizontally to 130% and back over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(updateNotice, "scaleX", 1.0f,1.3f,1.0f);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the analytics page opened in onCreateView under the same title.
        UMengMobclickAgent.onPageEnd(titlestr);
    }
}
