/*
 * Shows a paged, auto-refreshing list of image-text items for the id given to newInstance. The
 * first request of page 1 runs 2 s after the view is built, and after that mHandler requests page
 * 1 again every DELAY_TIME ms while currentPage is 1. Each response passes through managerList,
 * which skips ids already seen and inserts new rows into the adapter's list, and then through
 * loop, which schedules the next poll. Scrolling to the top stops polling and loads further pages,
 * and scrolling to the bottom starts polling again. The canceled flag, set by an upward drag or by
 * onDestroy, makes callbacks drop their result and stop the polling chain.
 */
package com.evterio.news.page.imgtext;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.R;
import com.evterio.news.model.ImageTextInfoModel;
import com.evterio.news.model.ImageTextResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextFragment extends Fragment {
    /**
     * Argument key written by newInstance and read in onCreateView.
     */
    private static final String ID = "ID";
    /**
     * Milliseconds between automatic page-1 requests; each one is queued as message 0.
     */
    public static final int DELAY_TIME = 7000;
    /**
     * Sent as pageNum; a non-empty reply shorter than this turns hasMore off.
     */
    private static int pageSize =  10;
    private ImageTextAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout empty_view;

    /**
     * Ids (getPicTextId) of every item added so far, used to skip duplicates across polls; it is
     * created again in each onCreateView.
     */
    private List<String> map;
    /**
     * 1 means refresh mode; loop only schedules polls while this is 1.
     */
    private int currentPage = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestData(1);
        }
    };

    private String id_2;
    /**
     * True while the user drags upward and after onDestroy; responses that arrive then are ignored
     * and schedule nothing.
     */
    private boolean canceled = false;
    /**
     * Set by managerList from the size of the last non-empty reply; the top-of-list check reads it
     * before asking for another page.
     */
    private boolean hasMore = false;

    public static ImageTextFragment newInstance(String id) {
        ImageTextFragment fragment=new ImageTextFragment();
        Bundle bundle=new Bundle();
        bundle.putString(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_livedetail_imagetext_layout, container, false);
        // Assumes the fragment was built through newInstance; otherwise getArguments() has no
        // bundle.
        id_2 = getArguments().getString(ID);
        map = new ArrayList<>();
        initViews(view);
        // The first load is a posted Runnable, not message 0, so hasMessages(0) does not report it
        // while it waits.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(1);
            }
        }, 2000);
        addListener();
        return view;
    }

    private void addListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    int itemSize = layoutManager.getItemCount();

                    // At the top, cancel the pending poll and fetch page currentPage+1, but only
                    // if the last reply was full.
                    if (firstItemPosition == 0) {
                        // 滑动到最顶部之后再手动滑到下一页
                        if (mHandler != null && mHandler.hasMessages(0)) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        if (hasMore) {
                            currentPage++;
                            requestData(currentPage);
                        }
                    }
                    // On a list short enough to show both ends, both branches run: the next page
                    // is requested with its own number, then currentPage drops to 1 and a poll is
                    // queued, so loop skips that page's response because a message 0 is already
                    // pending.
                    if (lastItemPosition == itemSize - 1) {
                        // 滑动到最底部之后恢复定时刷新
                        currentPage = 1;
                        mHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 手动触摸滚动，取消滑动请求
                if (dy < 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    canceled = true;
                } else {
                    canceled = false;
                }
            }
        });
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        empty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ImageTextAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // The retry button hides the empty view and requests page 1 straight away.
        ViewUtils.bindSingleClick(view.findViewById(R.id.empty_view), R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                ViewUtils.setVisibility(view, R.id.empty_view, View.GONE);
                requestData(1);
            }
        });
    }

    /**
     * current is passed through to managerList and is separate from the currentPage field. A
     * code-0 reply goes to managerList; a null parse, any other code or a network error calls
     * loop, which keeps polling. Nothing runs while canceled, so polling stops until a scroll
     * queues it again.
     */
    public void requestData(int current) {
        final String url = Api.queryPictextList(null);
        // This local map holds request parameters and hides the id list field of the same name.
        final Map<String, String> map = new HashMap<>();
        map.put("token", "TOKEN");
        map.put("pid", id_2);
        map.put("currentPage", String.valueOf(current));
        map.put("pageNum", String.valueOf(pageSize));

        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "/queryPictextList" + result);
                if (!canceled) {
                    ImageTextResult imageTextResult = JSON.parseObject(result, ImageTextResult.class);
                    if (imageTextResult != null) {
                        if (imageTextResult.getCode() == 0) {
                            managerList(imageTextResult.getData().getResults(), current);
                            return;
                        }
                    }
                    loop();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                if (!canceled) {
                    loop();
                }
            }
        });
    }

    /**
     * hasMore follows the reply size, e.g. 7 items with pageSize 10 gives false and 10 gives true.
     * A null or empty reply leaves hasMore and the list alone and goes straight to loop.
     */
    private void managerList(List<ImageTextInfoModel> datas, int current) {
        List<ImageTextInfoModel> list = adapter.getDatas();
        if (datas != null && datas.size() > 0) {
            // Measured before any insert, so every page-1 item that follows is placed at this same
            // index.
            int dataSize = list.size();
            synchronized (list) {
                if (datas.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                for (ImageTextInfoModel model : datas) {
                    if (!map.contains(model.getPicTextId())) {
                        map.add(model.getPicTextId());
                        // Older pages, and the first page-1 load into an empty list, insert each
                        // item at index 0. That reverses the batch: [a,b,c] ends up as
                        // [c,b,a,...]. Later page-1 results go after the rows shown before, in
                        // the same reversed order.
                        if ((dataSize == 0 && current == 1) || current > 1) {
                            list.add(0, model);
                        } else {
                            list.add(dataSize, model);
                        }
                    }
                }
            }
            // The adapter is refreshed only when at least one new id was added.
            if (list.size() > dataSize) {
                adapter.notifyDataSetChanged();
            }
        }
        loop();
    }

    /**
     * Does work only in refresh mode with no poll pending. It jumps to the last row, queues the
     * next poll and shows the empty view when the adapter has no rows. On pages above 1 it does
     * nothing, so polling stays stopped while older rows are browsed.
     */
    private void loop() {
        if(currentPage == 1 && mHandler != null && !mHandler.hasMessages(0)){
            mHandler.removeCallbacksAndMessages(null);
            recyclerView.scrollToPosition(adapter.getItemCount() -1);
            mHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
            if (adapter.getDatas().isEmpty()) {
                empty_view.setVisibility(View.VISIBLE);
            } else {
                empty_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting canceled first makes in-flight callbacks skip their work;
        // removeCallbacksAndMessages(null) also drops the pending 2 s first-load Runnable.
        canceled = true;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeMessages(0);
    }
}
