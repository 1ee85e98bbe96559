/*
 * Supplies the fragments for a home-screen ViewPager, one page per ChannelItem in the list given
 * to the constructor. getItem picks a fragment type for each position from the item's URL.
 * instantiateItem runs each time the pager asks for a page and can swap the cached fragment
 * through the same FragmentManager: items whose mode is "change" get a freshly built fragment
 * under the old tag, and live pages get their URL updated in place. Page count and titles come
 * from the same list, so its size and order decide what the pager shows.
 */
package com.evterio.firsteye.ui.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.entity.ChannelItem;
import com.evterio.firsteye.ui.fragment.first.FirstTabFragment;
import com.evterio.firsteye.ui.fragment.home.LiveTabFragment;
import com.evterio.firsteye.ui.fragment.nativeHome.PageViewTabFragment;
import com.evterio.firsteye.ui.fragment.nativeHome.PageViewTabNormalFragment;
import com.evterio.firsteye.ui.fragment.third.ThirdTabNewFragment;

import java.util.ArrayList;

public class HomeNativePageAdapter extends FragmentPagerAdapter {

    /**
     * Kept so instantiateItem can open its own transactions on the manager the base class also
     * uses to store pages.
     */
    FragmentManager fm;
    private ArrayList<ChannelItem> mLanmuList;
    private String specialConfig;
    private String newsConfig;
    private String lunboConfig;
    private String noticeConfig;
    private String behaviorConfig;

    public HomeNativePageAdapter(FragmentManager fm, ArrayList<ChannelItem> lanmuList) {
        super(fm);
        this.fm = fm;
        this.mLanmuList = lanmuList;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 is always a PageViewTabFragment; the first list item's URL and name are not
        // read here.
        if (position == 0) {
            fragment = PageViewTabFragment.newInstance();
        }
        else {
            // Three exact page names are checked before the substring test, so "live_list.html"
            // gets the home live fragment with Consts.LIVEURL, while any URL containing
            // appLive/liveList/liveList.html is passed through as the live list's own URL.
            String url = mLanmuList.get(position).getUrl();
            if (!TextUtils.isEmpty(url)) {
                if ("special_list.html".equals(url)) {
                    fragment = FirstTabFragment.newInstance();
                } else if ("live_list.html".equals(url)) {
                    fragment = LiveTabFragment.newInstance("home", Consts.LIVEURL);
                } else if ("district_county.html".equals(url)){
                    fragment = ThirdTabNewFragment.newInstance();
                } else if (url.contains("appLive/liveList/liveList.html")){
                    fragment = LiveTabFragment.newInstance("homeNewLive", url);
                } else {
                    // Any other URL, and an empty or null one below, falls back to a generic page
                    // keyed by the channel name.
                    fragment = PageViewTabNormalFragment.newInstance(mLanmuList.get(position).getName());
                }
            } else {
                fragment = PageViewTabNormalFragment.newInstance(mLanmuList.get(position).getName());
            }
            return fragment;
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns the fragment it already holds for this position or creates one
        // through getItem; its tag is reused below so a replacement is found again next time.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        String url = mLanmuList.get(position).getUrl();
        //配置了change就需要重新刷新当前页面
        if (mLanmuList.get(position).getMode().equals("change")) {
            // Remove and add happen in one transaction so the tag ends up on the new fragment; the
            // choice of type mirrors getItem and must be kept in step with it.
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            if (position == 0) {
                fragment = PageViewTabFragment.newInstance();
            }
            else {
                if (!TextUtils.isEmpty(url)) {
                    if ("special_list.html".equals(url)) {
                        fragment = FirstTabFragment.newInstance();
                    } else if ("live_list.html".equals(url)) {
                        fragment = LiveTabFragment.newInstance("home", Consts.LIVEURL);
                    } else if ("district_county.html".equals(url)){
                        fragment = ThirdTabNewFragment.newInstance();
                    } else if (url.contains("appLive/liveList/liveList.html")){
                        fragment = LiveTabFragment.newInstance("homeNewLive", url);
                    } else {
                        fragment = PageViewTabNormalFragment.newInstance(mLanmuList.get(position).getName());
                    }
                } else {
                    fragment = PageViewTabNormalFragment.newInstance(mLanmuList.get(position).getName());
                }
            }
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            // commit is asynchronous, so the new fragment is returned to the pager before the
            // transaction has run.
            ft.commit();
        } else {  //直播页直接更改url刷新
            // A fragment that already has a tag and is a LiveTabFragment is kept and only told the
            // item's current URL.
            if (!TextUtils.isEmpty(tag) && fragment instanceof LiveTabFragment) {
                LiveTabFragment mPager = (LiveTabFragment) fragment;
                mPager.changeUrl(mLanmuList.get(position).getUrl());
            } else if (!TextUtils.isEmpty(url) && url.contains("appLive/liveList/liveList.html")){ //直播列表链接直接新建并刷新
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                fragment = LiveTabFragment.newInstance("homeNewLive", url);
                LiveTabFragment mPager = (LiveTabFragment) fragment;
                mPager.changeUrl(url);
                ft.add(container.getId(), fragment, tag);
                ft.commit();
            }
        }
        return fragment;
    }

    //必须实现
    @Override
    public int getCount() {
        // Every position the pager passes is used to index mLanmuList directly in getItem,
        // instantiateItem and getPageTitle.
        return mLanmuList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled from the first item's name even though its fragment ignores that
        // item.
        return mLanmuList.get(position).getName();
    }
}
