/*
 * Hosts a pager with two tabs whose titles come from the creation arguments. newInstance packs the
 * module name, its pinyin and both tab titles into the argument bundle. getPagerAdapter creates
 * the adapter and keeps it in a field. onPageInit then builds the tab list and hands it, with the
 * module name, to that adapter. handleTabLocation centres the tab indicator and applies the
 * selected colours.
 */
package com.evterio.seedingmaster.page.tabfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class SeedingMasterHomeFragment extends BaseTabFragment {


    public static final String MODULE_NAME = "MODULE_NAME";         //栏目名称
    public static final String FIRST_TAB = "FIRST_TAB"; //第一个tab
    public static final String SECOND_TAB = "SECOND_TAB";               //第二个tab
    public static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";         //栏目拼音


    private SeedingMasterPagerAdapter adapter;

    /**
     * Each value is stored under one of the public key constants, and requestTab reads it back by
     * the same key.
     */
    public static SeedingMasterHomeFragment newInstance(String moduleName, String moduleNamePinYin, String firstTab, String secondTab) {
        SeedingMasterHomeFragment seedingMasterHomeFragment = new SeedingMasterHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODULE_NAME, moduleName);
        bundle.putString(FIRST_TAB, firstTab);
        bundle.putString(SECOND_TAB, secondTab);
        bundle.putString(MODULE_NAME_PINYIN, moduleNamePinYin);
        seedingMasterHomeFragment.setArguments(bundle);
        return seedingMasterHomeFragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The adapter is kept in a field so requestTab can fill it later; requestTab dereferences
        // this field, so it must run after this method.
        adapter = new SeedingMasterPagerAdapter(getChildFragmentManager());
        return adapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
    }

    private void requestTab() {
        String moduleName = getArguments().getString(MODULE_NAME);
        String firstTab = getArguments().getString(FIRST_TAB);
        String secondTab = getArguments().getString(SECOND_TAB);
        String pinYing = getArguments().getString(MODULE_NAME_PINYIN);

        // The first title is given type 1 and the second type 2, in the order they are added to
        // the list.
        List<TabInfo> tabInfoList = new ArrayList<>();
        TabInfo firstTapInfo = new TabInfo();
        firstTapInfo.setTitle(firstTab); //第一个tab
        firstTapInfo.setType(1);

        TabInfo secondTabInfo = new TabInfo();
        secondTabInfo.setTitle(secondTab);//第二个tab
        secondTabInfo.setType(2);

        tabInfoList.add(firstTapInfo);
        tabInfoList.add(secondTabInfo);

        adapter.setModuleName(moduleName, pinYing);
        adapter.setTabInfos(tabInfoList);
        // notifyDataSetChanged runs last, after the module name and tab list are both in place, so
        // the pager rebuilds from the complete data.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void handleTabLocation() {
        // The indicator layout wraps its content width and fills the parent height, and centre
        // gravity places the tab strip in the middle of its frame rather than at the start.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        indecatorLayout.setLayoutParams(params);
        int indicatorSelectColor = Color.parseColor("#A8C1F7");
        // getActivity() is dereferenced here, so this requires the fragment to be attached; both
        // colours are handed to changeTabStyle from the base class.
        int textSelectColor = getActivity().getResources().getColor(R.color.white);
        changeTabStyle(indicatorSelectColor, textSelectColor);
    }
}
