/*
 * Serves a fixed array of fragments in the order given: a position is the array index, and the
 * count is the array length.
 */
package com.evterio.shortvideo.detailtab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the short-video detail screen, in the order given.
 */
public class ShortVideoDetailTabPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public ShortVideoDetailTabPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        // The array is kept as passed, so its length fixes the page count for the adapter's
        // lifetime.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
