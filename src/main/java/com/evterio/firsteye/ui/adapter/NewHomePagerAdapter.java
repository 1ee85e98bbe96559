/*
 * Builds the fragment for each bottom-menu page of a ViewPager from a list of menu entries. Pages
 * 1 and 2 get home fragments with fixed titles, an entry named "我的" elsewhere gets the user-center
 * fragment, and all others get a home fragment titled with the entry's name.
 */
package com.evterio.firsteye.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evterio.news.HomeFragment;
import com.evterio.news.model.configmodel.BottomMenuInfo;
import com.evterio.usercenter.MineFragment;

import java.util.List;

public class NewHomePagerAdapter extends FragmentPagerAdapter {
    private List<BottomMenuInfo> data;

    public List<BottomMenuInfo> getData() {
        return data;
    }

    public NewHomePagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // Example: with menus [新闻, X, Y, 我的], position 1 gives the fixed title "电视" whatever X is
        // named, and position 3 gives MineFragment.
        BottomMenuInfo dataBean = data.get(position);
        String name = dataBean.getName();
        // Positions 1 and 2 are checked before the name, so a "我的" entry at either position still
        // gets a HomeFragment.
        if (position == 1) {
            return HomeFragment.newInstance(dataBean.getMenuId(), "电视", position);
        } else if (position == 2) {
            return HomeFragment.newInstance(dataBean.getMenuId(), "直播", position);
        } else {
            if ("我的".equals(name)) {
                return MineFragment.newInstance();
            } else {
                return HomeFragment.newInstance(dataBean.getMenuId(), name, position);
            }
        }
    }

    @Override
    public int getCount() {
        // Reports 0 pages until setMenus has supplied a list, so getItem is not called on a null
        // list.
        int size = 0;
        if (data != null) {
            size = data.size();
        }
        return size;
    }

    public void setMenus(List<BottomMenuInfo> menus) {
        // Only swaps the reference; the pager sees the new page count once notifyDataSetChanged is
        // called on this adapter.
        this.data = menus;
    }

}
