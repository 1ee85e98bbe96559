/*
 * Pager adapter whose page count and titles come from a TabConfig and that refreshes through
 * notifyDataSetChanged when that config reports a change; newPage makes the pages.
 */
package com.evterio.base.ui.fragment;

import androidx.fragment.app.FragmentManager;

public  abstract class TabPagerAdapter extends BasePagerAdapter {
    protected TabConfig tabConfig;
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * Must be called before the pager first asks for getCount, which reads tabConfig without a
     * null check.
     */
    public void setTabConfig(TabConfig config){
        tabConfig=config;
        tabConfig.setListener(new TabConfig.Listener() {
            @Override
            public void onDataChanged() {
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public int getCount() {
        return tabConfig.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabConfig.getName(position);
    }

    @Override
    protected BasePageFragment getPage(int position) {
        return newPage(position);
    }
    protected  abstract BasePageFragment newPage(int position);
}
