/*
 * Shows the frequency room list inside BaseRecyclerViewFragment's paging flow. init builds a
 * FrequencyRoomApi for the module id from the arguments and installs a listener, requestData
 * forwards page requests to it, and getAdapter creates the adapter that the listener writes into.
 * On success, page 1 clears the adapter before appending rows. Empty or failed pages map to the
 * base class's empty, network-error or no-more-data states.
 */
package com.evterio.frequencyroom.page.room;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.frequencyroom.model.FrequencyShowModel;

import java.util.List;

public class FrequencyRoomFragment extends BaseRecyclerViewFragment {

    private FrequencyRoomAdapter adapter;
    private FrequencyRoomApi api;

    public static FrequencyRoomFragment newInstance(String moduleId) {
        Bundle args = new Bundle();
        FrequencyRoomFragment fragment = new FrequencyRoomFragment();
        // init reads the id back under this same MODULE_ID key.
        args.putString("MODULE_ID", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume refreshes the header's play icon, because
        // FrequencyRoomHeaderView.setData reads the current playing state from the play service.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean init() {
        // Expects arguments to be present, which holds when the fragment is created through
        // newInstance.
        String moduleId = getArguments().getString("MODULE_ID");
        api = new FrequencyRoomApi(moduleId);
        api.setListener(new FrequencyRoomApi.FrequencyRoomListener() {
            @Override
            public void onSuccess(int pageNo, List<FrequencyShowModel> modelList) {
                if (modelList != null && modelList.size() > 0) {
                    if (pageNo == 1) {
                        // 如果是第一页，首先清除数据
                        adapter.getShowModelList().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    // Passes the row count minus one. On page 1, a header plus 10 posts passes 10,
                    // while a later page of 10 posts passes 9.
                    hasMoreData(modelList.size() - 1, pageNo);
                    // setShowModelList appends, so pages accumulate in the adapter, and addAll
                    // copies the rows out of the api's shared list before it is cleared again.
                    adapter.setShowModelList(modelList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (pageNo == 1) {
                        adapter.getShowModelList().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        // A later page with no rows is reported as zero more rows.
                        hasMoreData(0, pageNo);
                    }
                }
            }

            @Override
            public void onError(int pageNo) {
                // A failed first page shows the network error state, while a failed later page is
                // reported as zero more rows.
                if (pageNo == 1) {
                    requestNetError();
                } else {
                    hasMoreData(0,pageNo);
                }
            }
        });
        return super.init();
    }

    @Override
    public void requestData(int pageNo) {
        api.queryPostByModuleId(pageNo);
    }

    @Override
    public int getTitleVisible() {
        // The back button id is resolved from the base module's R, and the title id from this
        // module's R.
        ImageView leftButton = (ImageView) commonTitle.findViewById(R.id.leftButton);
        TextView title = (TextView) commonTitle.findViewById(com.evterio.frequencyroom.R.id.title);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        title.setText("电台直播");
        return View.VISIBLE;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Creates a new adapter on each call and stores it in the field that the listener and
        // onResume use.
        adapter = new FrequencyRoomAdapter();
        return adapter;
    }
}
