/*
 * Pages a list of posts for one module name with BaseRecyclerViewFragment handling paging. The
 * name arrives as a fragment argument, init wires a MastNoteListApi to the listener, and
 * requestData asks it for each page. The listener resets the list on page 1, appends later pages
 * and reports to the base class whether more data exists. On resume, a row opened from the adapter
 * gets its like number replaced from ViewCountApi.
 */
package com.evterio.seedingmaster.page.list;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;

import java.util.List;

public class SeedingMasterListFragment extends BaseRecyclerViewFragment {

    private static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";

    private String moduleNamePinyin;

    private MastNoteListApi mastNoteListApi;

    private SeedingMasterListAdapter adapter;

    public static SeedingMasterListFragment newInstance(String moduleNamePinyin) {

        SeedingMasterListFragment seedingMasterListFragment = new SeedingMasterListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODULE_NAME_PINYIN, moduleNamePinyin);
        seedingMasterListFragment.setArguments(bundle);
        return seedingMasterListFragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        Bundle arguments = getArguments();
        // Expects the argument bundle created by newInstance; another caller must supply a bundle
        // holding this key.
        moduleNamePinyin = arguments.getString(MODULE_NAME_PINYIN);
    }

    @Override
    protected boolean init() {
        super.init();
        mastNoteListApi = new MastNoteListApi();
        mastNoteListApi.setListener(mastNoteListener);
        return false;
    }

    @Override
    public void requestData(int pageNo) {
        mastNoteListApi.queryPost4page(pageNo, moduleNamePinyin);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new SeedingMasterListAdapter();
        return adapter;
    }

    /**
     * Set as a field initializer so it already exists when init passes it to the API.
     */
    private MastNoteListApi.MastNoteListener mastNoteListener = new MastNoteListApi.MastNoteListener() {
        @Override
        public void onSuccess(int pageNo, List<SeedingMasterShowModel> showModels) {
            if (showModels != null && showModels.size() > 0) {
                // Page 1 replaces what was shown, so a refresh does not stack on old rows.
                if (pageNo == 1) {
                    adapter.getShowModels().clear();
                    requestComplete();
                }
                // Called before appending, with the size of this page only.
                hasMoreData(showModels.size(), pageNo);
                adapter.getShowModels().addAll(showModels);
                adapter.notifyDataSetChanged();
            } else {
                // Empty page with nothing shown: page 1 shows the empty state, and later pages
                // report no more data.
                if (adapter.getShowModels().size() == 0) {
                    if (pageNo == 1) {
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                } else {
                    // Empty first page while rows are shown: the old rows stay and the refresh is
                    // marked complete.
                    if (pageNo == 1) {
                        requestComplete();
                        hasMoreData(showModels.size(), pageNo);
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if(ViewCountApi.getInstance().isRefreshItem()){
            // Cleared first so the count update runs once per return from the detail screen.
            ViewCountApi.getInstance().setRefreshItem(false);
            int itemPosition = ViewCountApi.getInstance().getItemPosition();
            List<SeedingMasterShowModel> showModels = adapter.getShowModels();
            // The range check skips a stale position, such as one from before a refresh that
            // shortened the list.
            if (itemPosition > -1 && itemPosition < showModels.size()) {
                SeedingMasterShowModel showModel = showModels.get(itemPosition);
                PostModel data = showModel.getPostModel();
                // The stored view count is written into the post's like number, and only that row
                // is redrawn.
                data.setLikeNum(ViewCountApi.getInstance().getViewCount());
                showModel.setPostModel(data);
                showModels.set(itemPosition, showModel);
                adapter.notifyItemChanged(itemPosition);
            }
        }
    }
}
