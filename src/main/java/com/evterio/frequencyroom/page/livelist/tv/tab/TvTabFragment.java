/*
 * Builds a two-tab pager for one channel from three fragment arguments. newInstance stores the
 * arguments, getPagerAdapter creates the adapter, and onPageInit reads the arguments back and
 * fills the adapter with two tab models. onPageInit uses the pagerAdapter field, so
 * getPagerAdapter must already have run. handleTabLocation sizes and centres the tab indicator.
 */
package com.evterio.frequencyroom.page.livelist.tv.tab;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.frequencyroom.model.TvTabModel;

import java.util.ArrayList;
import java.util.List;

public class TvTabFragment extends BaseTabFragment {

    private TvTabPagerAdapter pagerAdapter;
    public static TvTabFragment newInstance(String channelName,String programName,int type) {
        TvTabFragment tvTabFragment = new TvTabFragment();
        Bundle bundle = new Bundle();
        // Keys differ from the parameter names: channelName is stored under "tabId" and
        // programName under "itemId". onPageInit reads them back by these keys.
        bundle.putString("tabId", channelName);
        bundle.putString("itemId", programName);
        bundle.putInt("type", type);
        tvTabFragment.setArguments(bundle);
        return tvTabFragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        pagerAdapter = new TvTabPagerAdapter(getChildFragmentManager(),getActivity());
        return pagerAdapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Without arguments, type stays 0 and both ids stay "". With arguments, getString returns
        // null for a key that was never put.
        int type=0;
        if(getArguments()!=null){
            type=getArguments().getInt("type");
        }
        String tvId="";
        if (getArguments()!=null)
            tvId=getArguments().getString("tabId");
        String itemId="";
        if (getArguments()!=null)
            itemId=getArguments().getString("itemId");
        List<TvTabModel> tvTabModels = new ArrayList<>();
        // Both tabs carry the same ids and type and differ only in title ("program list" and
        // "change channel"). The adapter picks the fragment by position, not by title.
        tvTabModels.add(new TvTabModel(tvId, "节目单", itemId,type));
        tvTabModels.add(new TvTabModel(tvId,"换台", itemId,type));
        pagerAdapter.setTabModels(tvTabModels);
        // Needed because setTabModels only swaps the list. Together with the adapter's
        // POSITION_NONE, this makes the pager rebuild its pages.
        pagerAdapter.notifyDataSetChanged();
    }
    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Overrides MATCH_PARENT with a fixed 40dp height. Width wraps the tabs, and gravity
        // centres the strip horizontally.
        newLayoutParams.height = DPUtils.dp2px(40);
        newLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(newLayoutParams);
        tab.setIsIndPatch(true);
        tab.setIsSomallLine(true);
   }
}
