/*
 * Shows a live room's preview materials in the list provided by BaseRecyclerViewFragment.
 * `newInstance` stores the room id and company id as arguments, and `getDataFromBundle` reads them
 * back. `requestData` posts the room id as JSON to a URL built from the company id, parses a
 * PreviewResult, and fills the PreviewAdapter created in `getAdapter`. Only a request for page 1
 * changes the list; responses for other pages are ignored.
 */
package com.evterio.news.page.preview;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.PreviewResult;
import com.evterio.news.network.Api;

public class PreviewFragment extends BaseRecyclerViewFragment {

    private String id;
    private String companyId;
    private PreviewAdapter adapter;

    /**
     * A public no-argument constructor is needed so the framework can recreate the fragment;
     * values must travel through the arguments set in newInstance.
     */
    public PreviewFragment() {

    }

    private static final String ID = "ID";

    private static final String COMPANY_ID = "COMPANY_ID";

    public static PreviewFragment newInstance(String id, String companyId) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString(COMPANY_ID, companyId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        // getArguments is only non-null when the fragment was built through newInstance.
        id = getArguments().getString(ID);
        companyId = getArguments().getString(COMPANY_ID);
    }

    @Override
    public void requestData(final int pageNo) {
        // The URL and body depend only on the company id and room id, not on pageNo, so every page
        // request asks for the same data.
        String url = Api.queryMaterialByRoomId(companyId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("liveRoomId", id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                PreviewResult previewResult = JSON.parseObject(data, PreviewResult.class);
                Log.d("TAG", "data:::" + data);
                // A response counts as success only with a non-null result, code 0 and a non-empty
                // data list; anything else goes to the empty branch.
                if (previewResult != null && previewResult.getCode() == 0 && previewResult.getData() != null && previewResult.getData().size() > 0) {
                    if (pageNo == 1) {
                        // Clearing first matters: getData has already created a list, so the
                        // following setData appends into that emptied list and resets each new
                        // item's play flag instead of adopting the response list.
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                        adapter.setData(previewResult.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (pageNo == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    }
                }
            }

            // Failures are only logged; the list and any state view are left as they were.
            @Override
            public void onResponseError(Throwable exception) {
                Log.e("TAG", String.valueOf(exception.getMessage()));
                exception.printStackTrace();
            }
        });
    }


    /**
     * A new adapter is created on each call and kept in the field that the response callback
     * writes into.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new PreviewAdapter();
        return adapter;
    }
}
