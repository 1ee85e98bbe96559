/*
 * Shows a paged list of the user's browse history on top of BaseRecyclerViewFragment. The base
 * class calls requestData with a page number, and BrowseApi posts the query. The listener set in
 * init then feeds the results into the CollectionAdapter and tells the base class whether more
 * pages exist. The adapter field is set in getAdapter, which must run before any response arrives
 * because the listener uses it.
 */
package com.evterio.usercenter.browse;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.usercenter.collection.CollectionAdapter;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.model.CollectionModel;

import java.util.ArrayList;

public class BrowseFragment extends BaseRecyclerViewFragment {
    private String titlestr;

    public static Fragment newInstance() {
        Fragment fragment = new BrowseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance(String title) {
        Fragment fragment = new BrowseFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    private BrowseApi collectionApi;
    private CollectionAdapter adapter;

    @Override
    protected boolean init() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            titlestr = bundle.getString("title");
        }
        collectionApi = new BrowseApi();
        collectionApi.setListener(new BrowseApi.CollectionListener() {
            @Override
            public void onSuccess(final int currentPage, ArrayList<CollectionModel> list) {
                // Null data means failure or no data. On page 1 the whole list shows the empty
                // state; on a later page hasMoreData gets 0, so paging stops.
                if (null == list || list.size() <= 0) {
                    if (1 == currentPage) {
                        requestEmpty();
                    } else {
                        hasMoreData(0, currentPage);
                    }
                    return;
                }

                // A fresh page 1 replaces the old rows: the adapter's list is cleared first, so a
                // refresh does not append to stale data.
                if (1 == currentPage) {
                    adapter.getData().clear();
                    requestComplete();
                }
                adapter.setData(list);
                hasMoreData(list.size(), currentPage);
                adapter.notifyDataSetChanged();
            }
        });
        return super.init();
    }

    @Override
    public void requestData(int currentPage) {
        // The request always uses CollectionApi's browse type; the title argument does not affect
        // it.
        collectionApi.queryCollectionList(currentPage, CollectionApi.TYPE_BROWSE);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new CollectionAdapter();
        return adapter;
    }
}
