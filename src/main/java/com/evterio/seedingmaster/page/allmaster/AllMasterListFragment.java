/*
 * Lists every column of one module in a two-column grid. newInstance stores the module name and
 * its pinyin, which getDataFromBundle reads back; the name drives the paged query and the pinyin
 * is passed to the adapter for detail launches. requestData asks ModuleApi for a page, and
 * moduleListener turns the reply into empty, complete or has-more states on the base fragment.
 * Each reply also adds the rows to the adapter.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.list.ModuleApi;

import java.util.List;

/**
 * 主播圈/主播秀全部栏目列表界面
 */
public class AllMasterListFragment extends BaseRecyclerViewFragment {

    private static String MODELNAME = "modelName";

    private static String MODULE_NAME_PINYIN = "modelNamePinyin";

    private String modelName;

    private String moduleNamePinyin;

    private AllMasterListAdapter adapter;

    private ModuleApi moduleApi;

    /**
     * Arguments go in the bundle so they survive fragment recreation. getDataFromBundle reads them
     * back under the same two keys.
     */
    public static AllMasterListFragment newInstance(String modelName, String modelNamePinyin) {
        AllMasterListFragment fragment = new AllMasterListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODELNAME, modelName);
        bundle.putString(MODULE_NAME_PINYIN, modelNamePinyin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        // A span count of 2 puts even adapter positions in the left column and odd ones in the
        // right, which the item decoration relies on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        return gridLayoutManager;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        Bundle bundle = getArguments();
        modelName = bundle.getString(MODELNAME);
        moduleNamePinyin = bundle.getString(MODULE_NAME_PINYIN);
    }

    @Override
    protected boolean init() {
        super.init();
        moduleApi = new ModuleApi();
        moduleApi.setListener(moduleListener);
        return false;
    }

    @Override
    public void requestData(int page) {
        // The result arrives asynchronously in moduleListener, carrying the same page number.
        moduleApi.queryAppModule4page(page, modelName);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new AllMasterListAdapter();
        adapter.setModuleNamePinyin(moduleNamePinyin);
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example: position 4 gives 4 % 2 == 0, so it is a left cell with 10dp outside and
                // 5dp toward the middle. Position 5 mirrors this, so the outer edges are 10dp and
                // the gap between the columns is 5 + 5 = 10dp.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = DPUtils.dp2px(10);
                    outRect.right = DPUtils.dp2px(5);
                    outRect.top = DPUtils.dp2px(5);
                    outRect.bottom = DPUtils.dp2px(10);
                }  else {
                    outRect.right = DPUtils.dp2px(10);
                    outRect.left = DPUtils.dp2px(5);
                    outRect.top = DPUtils.dp2px(5);
                    outRect.bottom = DPUtils.dp2px(5);
                }
            }
        };
    }

    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }

    private ModuleApi.ModuleListener moduleListener = new ModuleApi.ModuleListener() {
        @Override
        public void onSuccess(int page, List<LabelModel> moduleModels) {
            // An empty first page means there is nothing at all to show. An empty later page only
            // ends paging, and keeps the rows already loaded.
            if (null == moduleModels || moduleModels.size() <=0) {
                if (page == 1) {
                    requestEmpty();
                } else {
                    hasMoreData(0, page);
                }
            } else {
                // A first page is a fresh load or refresh, so old rows are cleared before the
                // append. Example: 20 loaded rows plus a refreshed page of 20 leaves 20, not 40.
                // Clearing through getModuleModels also creates the list if it is missing, so
                // setModuleModels appends a copy into it rather than storing the received list.
                if (page == 1) {
                    requestComplete();
                    adapter.getModuleModels().clear();
                }
                // Passes the count just received, so the base fragment can decide whether to offer
                // another page.
                hasMoreData(moduleModels.size(), page);
                adapter.setModuleModels(moduleModels);
                adapter.notifyDataSetChanged();
            }
        }
    };


}
