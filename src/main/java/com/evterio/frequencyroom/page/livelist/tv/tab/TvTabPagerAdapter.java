/*
 * Supplies a pager's pages and titles from a list of TvTabModel. Position 0 always becomes a
 * TvContainerFragment, and any later position a ChangeTvListFragment. The list starts empty, so
 * getCount is 0 until setTabModels is called.
 */
package com.evterio.frequencyroom.page.livelist.tv.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.frequencyroom.model.TvTabModel;
import com.evterio.frequencyroom.page.livelist.tv.container.TvContainerFragment;
import com.evterio.frequencyroom.page.livelist.tv.list.ChangeTvListFragment;

import java.util.ArrayList;
import java.util.List;

public class TvTabPagerAdapter extends BasePagerAdapter {
    private List<TvTabModel> tvTabModelList;
    private Context context;
    public TvTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tvTabModelList = new ArrayList<>();
    }

    @Override
    protected Fragment getPage(int position) {
        TvTabModel tvTabModel = tvTabModelList.get(position);
        // The first page gets only the model's itemId, with the other two arguments empty. Later
        // pages get both tabId and itemId.
        if (position==0){
            return TvContainerFragment.newInstance("",tvTabModel.getItemId(),"");
        }
        return ChangeTvListFragment.newInstance(tvTabModel.getTabId(),tvTabModel.getItemId());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tvTabModelList.get(position).getItemName();
    }

    @Override
    public int getCount() {
        return tvTabModelList.size();
    }

    /**
     * Replaces the list reference without notifying. Callers must call notifyDataSetChanged
     * afterwards, as TvTabFragment does.
     */
    public void setTabModels(List<TvTabModel> tvTabModelList) {
        this.tvTabModelList = tvTabModelList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as changed, so all
        // pages are recreated from the new models on each notifyDataSetChanged.
        return POSITION_NONE;
    }

}
