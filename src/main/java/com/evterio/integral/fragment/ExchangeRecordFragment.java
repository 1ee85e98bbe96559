/*
 * Loads pages of ExchangeRecordBean rows into a recycler list. requestData posts a JSON body for
 * the requested page, and its callback routes every outcome by page. Page 1 resets the adapter and
 * reports an empty, complete or network-error state. Later pages report the received row count
 * through hasMoreData. getAdapter creates the adapter these callbacks fill, so it has to run
 * before any response comes back.
 */
package com.evterio.integral.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.integral.adapter.ExchangeRecordAdapter;
import com.evterio.integral.http.Api;
import com.evterio.integral.model.ExchangeRecordBean;
import com.evterio.integral.model.ExchangeRecordResult;

import java.util.List;

/**
* 兑换记录
*/
public class ExchangeRecordFragment extends BaseRecyclerViewFragment {

    /**
     * Set only in getAdapter; both callbacks dereference it without a null check.
     */
    private ExchangeRecordAdapter adapter;

    /**
     * Page numbers are treated as 1-based: only pageNo 1 clears the list, so any other value
     * counts as a follow-on page.
     */
    @Override
    public void requestData(final int pageNo) {
        String url = Api.getIntegralDetail();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", 10);
        // Sent as the string "8", not a number; this key is the only field that differs from
        // IntegralDetailFragment's request to the same URL.
        jsonObject.put("integralTaskType", "8");
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A blank body on page 1 empties the list; on page 3 it calls hasMoreData(0, 3).
                if (response == null || TextUtils.isEmpty(response)) {
                    if (pageNo == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                    return;
                }
                ExchangeRecordResult result = JSON.parseObject(response, ExchangeRecordResult.class);
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    if (pageNo == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                    return;
                }
                // This assumes data is an ExchangeRecordModel; any other type throws
                // ClassCastException.
                List<ExchangeRecordBean> records = result.getData().getResults();
                if (records == null || records.isEmpty()) {
                    if (pageNo == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                } else {
                    // On page 2 with 4 rows this block is skipped, and hasMoreData(4, 2) follows
                    // setData.
                    if (1 == pageNo) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    adapter.setData(records);
                    hasMoreData(records.size(), pageNo);
                    adapter.notifyDataSetChanged();
                }
            }

            // Transport failures mirror the empty cases, except that page 1 reports a network
            // error instead of an empty state.
            @Override
            public void onResponseError(Throwable throwable) {
                if (pageNo == 1) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    requestNetError();
                } else {
                    hasMoreData(0, pageNo);
                }
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new ExchangeRecordAdapter();
        return adapter;
    }
}
