/*
 * Supplies one fragment per channel item to a view pager and picks the fragment kind from the
 * item's type, or from its name when no type matches. setChannelItems stores or appends the list,
 * and getChannelItems hands that same list out for callers to change. getPage builds the fragment
 * for a position and records it under the item's pageId. Pages that leave the pager are only
 * hidden, unless setDestroy(true) was called. instantiateItem shows them again, and
 * getItemPosition returning POSITION_NONE makes every data change rebuild all pages.
 */
package com.evterio.news;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.news.page.mini.MiniProgramFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagerAdapter extends BasePagerAdapter {
    /**
     * The caller's list itself is held, not a copy, so later changes to it show up in getCount,
     * getPageTitle and getPage.
     */
    private List<ChannelItem> channelItems;
    private FragmentManager fm;
    /**
     * Keyed by pageId, so two items sharing a pageId keep only the fragment built last.
     */
    private Map<String, Fragment> fragmentMap;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragmentMap = new HashMap<>();
    }

    /**
     * With a list already held and a non-empty argument, the items are appended: held [A,B] plus
     * [C] gives [A,B,C]. Otherwise the argument becomes the held list, so [] clears the pager and
     * null makes getCount return 0.
     */
    public void setChannelItems(List<ChannelItem> items) {
        if(channelItems != null && items.size() != 0){
            channelItems.addAll(items);
        }else{
            channelItems = items;
        }
    }

    /**
     * Clears the fragment map on every call. An empty list is created when none is held, so the
     * result is never null.
     */
    public List<ChannelItem> getChannelItems(){
        fragmentMap.clear();
        if(channelItems == null){
            channelItems = new ArrayList<>();
        }
        return channelItems;
    }

    @Override
    protected Fragment getPage(int position) {
        // A position past the end, for example after the list shrank, gets a blank fragment that
        // is not recorded in the map.
        if (position >= channelItems.size()) {
            return new Fragment();
        }
        ChannelItem item = channelItems.get(position);
        item.setPosition(position);

        String pageId = item.getPageId();
        if (TextUtils.isEmpty(pageId)) {
            pageId = item.getPageId();
        }

        // TV and radio channels open the same routed program list fragment and differ only in the
        // tab_name argument.
        if (TypeConsts.TV_TYPE.equals(item.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString("tab_name", TypeConsts.TV_TYPE);
            bundle.putString("companyId", item.getCompanyId());
            bundle.putBoolean("isHome", true);
            Fragment homeProgramListFragment = (Fragment) ARouter.getInstance().build(
                    "/tv/programlist/HomeProgramListFragment").with(bundle).navigation();
            fragmentMap.put(pageId, homeProgramListFragment);
            return homeProgramListFragment;
        } else if (TypeConsts.RADIO_TYPE.equals(item.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString("tab_name", TypeConsts.RADIO_TYPE);
            bundle.putString("companyId", item.getCompanyId());
            bundle.putBoolean("isHome", true);
            Fragment homeProgramListFragment = (Fragment) ARouter.getInstance().build(
                    "/tv/programlist/HomeProgramListFragment").with(bundle).navigation();
            fragmentMap.put(pageId, homeProgramListFragment);
            return homeProgramListFragment;
        } else if (TypeConsts.MINI_PROGRAM_TYPE.equals(item.getType())) {
            // A mini-program page is configured only by the item's remark string.
            MiniProgramFragment fragment = MiniProgramFragment.newInstance(item.getRemark());
            fragmentMap.put(pageId, fragment);
            return fragment;
        } else if (TypeConsts.SITE_LINK_TYPE.equals(item.getType()) || TypeConsts.OUT_URL_TYPE.equals(item.getType())) {
            String outerUrl = item.getOuterUrl();
            // All four markers must be present in the URL; if any one is missing, the link opens
            // in the plain web view below.
            if(!TextUtils.isEmpty(outerUrl) && outerUrl.contains("companyId") && outerUrl.contains("productId") && outerUrl.contains("type=sjzx") && outerUrl.contains("sourceId")){
                //说明是传递给新版时代指数需要处理的格式
                Uri uri =  Uri.parse(outerUrl);
                String companyName = uri.getQueryParameter("companyName");
                String companyId = uri.getQueryParameter("companyId");
                String productId = uri.getQueryParameter("productId");
                // Each time this page is built, these global and stored values are overwritten, so
                // with several such channels the one built last wins.
                WordKeyTypeManger.PAGE_SOUCEID = uri.getQueryParameter("sourceId");
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", companyId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", productId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME", companyName);
                Fragment fragment = (Fragment) ARouter.getInstance()
                        .build("/newtimes_center/NewTimesHomeFragment").navigation();
                fragmentMap.put(pageId, fragment);
                return fragment;
            }

            WebViewFragment fragment = WebViewFragment.newInstance(item.getOuterUrl());
            fragmentMap.put(pageId, fragment);
            return fragment;
        } else if (TypeConsts.CIRCLE_TYPE.equals(item.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString("CIRCLE_ID", item.getCircleId());
            Fragment fragment = (Fragment) ARouter.getInstance().build(
                    "/seedingmaster/CircleDynamicsFragment").with(bundle).navigation();
            fragmentMap.put(pageId, fragment);
            return fragment;
        } else if("关注".equals(item.getName())){
            Fragment focusFragment = (Fragment) ARouter.getInstance().build("/medianum/FocusFragment").navigation();
            fragmentMap.put(pageId, focusFragment);
            return focusFragment;
        }
        // Any other channel gets a common list fragment, which receives the whole channel list as
        // well as its own item.
        CommonListFragment fragment = CommonListFragment.newInstance(channelItems.get(position), position, channelItems);
        fragmentMap.put(pageId, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or a null entry gives an empty title. A position outside the list is not
        // guarded here.
        if (channelItems == null || null == channelItems.get(position)) {
            return "";
        } else {
            return channelItems.get(position).getName();
        }
    }

    @Override
    public int getCount() {
        return channelItems == null ? 0 : channelItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The base adapter may return a fragment that destroyItem hid earlier, so it is shown
        // again. commitAllowingStateLoss keeps the commit from throwing once the activity state
        // has been saved.
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * False by default, so pages that leave the pager stay attached and hidden.
     */
    boolean destroy = false;

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only when the flag is set does the base adapter's removal run; otherwise the fragment is
        // hidden and kept.
        if (destroy) {
            super.destroyItem(container, position, object);
        } else {
            Fragment fragment = (Fragment) object;
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as changed makes notifyDataSetChanged rebuild all pages after the
        // channel list is replaced.
        return POSITION_NONE;
    }
}
