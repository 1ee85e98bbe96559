/*
 * Lists the accounts the current user follows. It loads page 1 on open and the next page on each
 * load-more swipe, appending every page to one list that the adapter draws. currentPage advances
 * only after a page loads. A page shorter than PAGE_SIZE turns off further loading. After each
 * answer, an empty list gets the no-data view.
 */
package com.evterio.usercenter.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的关注": the accounts the user follows (queryAttentionBloggerList), avatar and name, in pages
 * of 10; a page shorter than that is the last.
 */
public class MyFocusActivity extends BaseActivity {

    /**
     * Sent as pageNum and also used to detect the last page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Given to the adapter as its data; load appends to it and then notifies the adapter.
     */
    private final List<JSONObject> accounts = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The last page that loaded. A failed load-more leaves it unchanged, so the next swipe asks
     * for the same page again: if page 2 fails, the next request is still page 2.
     */
    private int currentPage = 1;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyFocusActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_recyclerview_layout);
        setTitle("我的关注");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.uc_myfans_itemview_layout, accounts) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.fansName, item.getString("name"));
                ImageBinder.bind(helper.getView(R.id.fansHead), item.getString("thumbnail"), R.drawable.tx);
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.smartRefresh);
        // Pull-to-refresh is off, so only load-more starts a request after the first one.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                load(currentPage + 1);
            }
        });
        load(1);
    }

    private void load(final int page) {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("currentPage", page);
        params.put("pageNum", PAGE_SIZE);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryAttentionBloggerList(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // null covers an answer that cannot be parsed, a non-zero code, and a missing
                // "data" array; all three end the load as failed.
                JSONArray data = result == null || result.getIntValue("code") != 0 ? null : result.getJSONArray("data");
                if (data == null) {
                    refreshLayout.finishLoadMore(false);
                    showEmpty();
                    return;
                }
                currentPage = page;
                for (int i = 0; i < data.size(); i++) {
                    accounts.add(data.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore(true);
                // 7 rows (fewer than 10) mark the end. Exactly 10 rows allow one more request, and
                // if that returns 0 rows, that also ends paging.
                refreshLayout.setNoMoreData(data.size() < PAGE_SIZE);
                showEmpty();
            }

            @Override
            public void onResponseError(Throwable error) {
                refreshLayout.finishLoadMore(false);
                showEmpty();
            }
        });
    }

    /**
     * With nothing followed, the list shows the no-data view.
     */
    private void showEmpty() {
        // The empty view is set at most once, and only while no account has loaded.
        if (accounts.isEmpty() && adapter.getEmptyView() == null) {
            adapter.setEmptyView(R.layout.febase_fragment_no_data, (ViewGroup) findViewById(R.id.recyclerview));
        }
    }
}
