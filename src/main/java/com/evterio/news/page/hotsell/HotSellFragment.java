/*
 * Loads the hot-sell product list of a live room page by page and feeds it to a HotSellAdapter.
 * newInstance stores the live id and company id as arguments, and getDataFromBundle reads them
 * back. requestData posts one JSON query per page, and the response decides between appending
 * rows, showing the empty or network-error state, or ending paging. The adapter field is set by
 * getAdapter, and the response handlers rely on it.
 */
package com.evterio.news.page.hotsell;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.HotSellResult;
import com.evterio.news.network.Api;

public class HotSellFragment extends BaseRecyclerViewFragment {

    private static final String ID = "ID";
    private static final String COMPANY_ID = "COMPANY_ID";

    private String id;
    private String companyId;

    public static HotSellFragment newInstance(String id, String companyId) {
        HotSellFragment fragment = new HotSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putString(COMPANY_ID, companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        id = getArguments().getString(ID);
        companyId = getArguments().getString(COMPANY_ID);
    }

    @Override
    public void requestData(int currentPage) {
        String url = Api.queryHotSellList(companyId);
        JSONObject params = new JSONObject();
        params.put("liveId", id);
        // pageNum is always sent as 10, while currentPage carries the requested page.
        params.put("pageNum", 10);
        params.put("currentPage", currentPage);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String jsonStr) {
                HotSellResult result = JSON.parseObject(jsonStr, HotSellResult.class);
                Log.d("TAG", "data:::" + jsonStr);
                // Only a response with code 0 and a non-empty result list counts as data. On page
                // 1, earlier rows are cleared first so a refresh replaces the list instead of
                // appending to it. The result count then goes to hasMoreData and the rows are
                // appended.
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults().size() > 0) {
                    if (currentPage == 1) {
                        requestComplete();
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    hasMoreData(result.getData() != null ? result.getData().getResults().size() : 0, currentPage);
                    adapter.setData(result.getData().getResults());
                    adapter.notifyDataSetChanged();
                } else {
                    // With no data, page 1 clears the list and shows the empty state, while later
                    // pages only report zero new rows to stop further loading.
                    if (currentPage == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, currentPage);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable errThrowable) {
                Log.e("TAG", String.valueOf(errThrowable.getMessage()));
                errThrowable.printStackTrace();
                // A failed first page shows the network-error state. A failed later page keeps the
                // rows already shown and reports zero new rows.
                if (currentPage == 1) {
                    requestNetError();
                } else {
                    hasMoreData(0, currentPage);
                }
            }
        });

    }

    private HotSellAdapter adapter;

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter = new HotSellAdapter();
    }
}
