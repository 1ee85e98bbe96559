/*
 * Shows a paged list of live items for one tab and tracks which item is playing. getDataFromBundle
 * reads the tab and item ids, creates a TvListApi with this fragment as its result listener and
 * registers on EventBus. requestData asks that API for a page of ten, and the results come back
 * through loadSucceess or loadFailed. Tapping a different item moves the adapter's playing row,
 * stores the new id and posts the TvItemModel on EventBus, where
 * TvContainerFragment.updatePlaySource receives it.
 */
package com.evterio.frequencyroom.page.livelist.tv.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.frequencyroom.page.livelist.TvListApi;
import com.evterio.frequencyroom.page.livelist.adapter.TvListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangeTvListFragment extends BaseRecyclerViewFragment implements TvListApi.GetTvListListener {

    private String tabId;
    private TvListAdapter adapter;
    private TvListApi tvListApi;

    private static final String TAB_ID = "tab_id";
    private static final String ITEM_ID = "item_id";
    /**
     * Id of the item currently shown as playing. Rows whose id matches are flagged each time a
     * page loads.
     */
    private String itemId;


    public static ChangeTvListFragment newInstance(String tabId, String itemId) {
        ChangeTvListFragment fragment = new ChangeTvListFragment();
        Bundle args = new Bundle();
        args.putString(TAB_ID, tabId);
        args.putString(ITEM_ID, itemId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    @Override
    public void getDataFromBundle() {
        ARouter.getInstance().inject(this);
        tabId = getArguments().getString(TAB_ID);
        itemId = getArguments().getString(ITEM_ID);
        tvListApi = new TvListApi();
        tvListApi.setListListener(this);
        // The guard prevents a second registration if this runs again; the matching unregister is
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void requestData(int loadIndex) {
        Map<String, String> map = new HashMap<>();
        // The page index is sent as a string and also passed back to the listener callbacks, which
        // is how they tell page 1 from later pages.
        map.put("currentPage", loadIndex + "");
        map.put("pageNum", "10");
        map.put("id", tabId);
        tvListApi.queryLive4page(map, loadIndex);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new TvListAdapter(getActivity());
        adapter.setCallBack(new TvListAdapter.CallBack() {
            @Override
            public void onClickItem(TvItemModel tvItemModel, int position) {
                // Taps on the item already playing are ignored. Otherwise updatePlayItem is called
                // with the old id and the tapped position before itemId changes.
                if (!itemId.equals(tvItemModel.get_id())) {
                    adapter.updatePlayItem(itemId, position);
                    itemId = tvItemModel.get_id();
                    EventBus.getDefault().post(tvItemModel);
                }
            }
        });
        return adapter;
    }

    @Override
    public void loadFailed(int loadIndex) {
        // A failed first page clears the list and shows the network-error state. A failed later
        // page reports zero items to the paging logic instead.
        if (loadIndex == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestNetError();
        } else parsePageDataHome(0, loadIndex);
    }

    @Override
    public void loadSucceess(int loadIndex, List<TvItemModel> datas) {
        if (datas != null && datas.size() > 0) {
            // Sets the play flag on every row, so only rows matching itemId show as playing.
            for (int i = 0; i < datas.size(); i++) {
                if (itemId.equals(datas.get(i).get_id()))
                    datas.get(i).setPlay(true);
                else {
                    datas.get(i).setPlay(false);
                }
            }
            // Page 1 replaces all the rows: the old ones are cleared before the new ones are set.
            if (loadIndex == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            parsePageDataHome(datas.size(), loadIndex);
            adapter.setModels(datas);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty result on page 1 shows the empty state; on later pages it counts as
            // zero items loaded.
            if (loadIndex == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else parsePageDataHome(0, loadIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
    }

}
