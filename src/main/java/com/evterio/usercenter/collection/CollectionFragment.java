/*
 * Loads the user's collection of one type page by page and feeds it into a CollectionAdapter. The
 * title and type come from the arguments set by newInstance. requestData passes the page and type
 * to CollectionApi, and its listener fills the adapter and reports the empty, complete or
 * more-data state back to the base recycler fragment. The adapter field is assigned only in
 * getAdapter, so results must arrive after that has run.
 */
package com.evterio.usercenter.collection;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.usercenter.model.CollectionModel;

import java.util.ArrayList;

/**
 * 收藏 fragment
 *
 */
public class CollectionFragment extends BaseRecyclerViewFragment {

    public static Fragment newInstance(String title, String type) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CollectionAdapter adapter;
    private String titleStr;
    private String type;
    private CollectionApi collectionApi;

    @Override
    public void getDataFromBundle() {
        titleStr = getArguments().getString("title");
        type = getArguments().getString("type");
    }

    @Override
    protected boolean init() {
        collectionApi = new CollectionApi();
        collectionApi.setListener(new CollectionApi.CollectionListener() {
            @Override
            public void onSuccess(int page, ArrayList<CollectionModel> data) {
                // With an empty result on page 1, the list is cleared, the empty state is shown
                // and the list is hidden. On a later page, hasMoreData is told 0 items for that
                // page.
                if (data == null || data.size() <= 0) {
                    if (page == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        hasMoreData(0, page);
                    }
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Page 1 replaces the old rows and later pages append, e.g. page 2 with 10
                    // items lands after page 1's rows.
                    if (page == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    adapter.setData(data);
                    hasMoreData(data.size(), page);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return super.init();
    }

    @Override
    public void requestData(int page) {
        collectionApi.queryCollectionList(page, type);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new CollectionAdapter();
        return adapter;
    }
}
