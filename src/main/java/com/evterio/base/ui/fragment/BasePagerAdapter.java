/*
 * Base for state pagers that build pages through getPage. As each BasePageFragment page is
 * created, the adapter hands it its PageShowNotify, so every page reports show and hide to one
 * listener.
 */
package com.evterio.base.ui.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    private PageShowNotify pageShowNotify;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only pages created after this call get the notifier, because it is passed along in getItem;
     * set it before the adapter is attached.
     */
    public void setPageShowNotify(PageShowNotify notify) {
        pageShowNotify = notify;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = getPage(position);
        if (fragment instanceof BasePageFragment) {
            BasePageFragment page = (BasePageFragment) fragment;
            if (page != null) {
                page.setPageShowNotify(pageShowNotify);
            }
        }
        return fragment;
    }

    protected abstract Fragment getPage(int position);

    @Override
    public void finishUpdate(ViewGroup container) {
        // 忽略 super.finishUpdate 抛出的空指针异常
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
