package com.evterio.base.ui.fragment;

/**
 * The tab names behind a TabPagerAdapter. The config calls its listener when its tabs change, and the
 * adapter then refreshes the pager.
 */
public interface TabConfig {

    int getCount();

    CharSequence getName(int position);

    void setListener(Listener listener);

    interface Listener {
        void onDataChanged();
    }
}
