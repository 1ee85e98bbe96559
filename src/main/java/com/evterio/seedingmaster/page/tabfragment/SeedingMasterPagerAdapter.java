/*
 * Builds the tab pages from a list of TabInfo entries. The count and titles come straight from
 * that list, and each page is made from the tab's type together with the module names stored
 * beforehand. setModuleName has to come before the pager asks for pages, because getPage reads
 * both names only at the moment it builds a fragment.
 */
package com.evterio.seedingmaster.page.tabfragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.seedingmaster.page.allmaster.AllMasterListFragment;
import com.evterio.seedingmaster.page.list.SeedingMasterListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor circle's fixed tabs: type 1 is its post list, type 2 the grid of its labels.
 */
public class SeedingMasterPagerAdapter extends BasePagerAdapter {
    /**
     * Starting with an empty list makes getCount return 0, so no page is asked for before
     * setTabInfos.
     */
    private List<TabInfo> tabInfos = new ArrayList<>();
    private String moduleName;
    private String moduleNamePinyin;

    public SeedingMasterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setModuleName(String moduleName, String moduleNamePinyin) {
        this.moduleName = moduleName;
        this.moduleNamePinyin = moduleNamePinyin;
    }

    /**
     * The caller's list is kept, not copied, so later edits to it change the count and titles.
     */
    public void setTabInfos(List<TabInfo> tabInfos) {
        this.tabInfos = tabInfos;
    }

    @Override
    protected Fragment getPage(int position) {
        // Type 2 gets the fragment that takes both names; every other type, known or not, falls
        // through to the list that takes only the pinyin name.
        if (tabInfos.get(position).getType() == 2) {
            return AllMasterListFragment.newInstance(moduleName, moduleNamePinyin);
        }
        return SeedingMasterListFragment.newInstance(moduleNamePinyin);
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabInfos.get(position).getTitle();
    }
}
