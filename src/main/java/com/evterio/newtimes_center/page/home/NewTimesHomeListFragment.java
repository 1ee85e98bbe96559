/*
 * Tabbed list shown under the home page. The inherited BaseTabFragment fields (pager, tab,
 * indecatorLayout, stateFrameLayout) are driven here, and this class provides a HomePagerAdapter
 * that it fills with channel items from NewTimesTabConfig. An empty result shows the empty view. A
 * failure shows the error view, whose button hides the state view and requests the tabs again.
 * Switching tabs releases all videos and reports the new index to RippleApi.
 */
package com.evterio.newtimes_center.page.home;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.news.HomePagerAdapter;
import com.evterio.newtimes_center.NewTimesTabConfig;

import java.util.ArrayList;

/**
 * 描述：新时代首页tab列表
 */
public class NewTimesHomeListFragment extends BaseTabFragment {
    //关注适配器
    private HomePagerAdapter focusAdapter;

    public static NewTimesHomeListFragment newInstance() {
        Bundle args = new Bundle();
        NewTimesHomeListFragment fragment = new NewTimesHomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Requests the tabs first; the page listener then tracks the selections that follow.
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops any video from the tab being left before the new tab is reported.
                JZVideoPlayer.releaseAllVideos();
                RippleApi.getInstance().setTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //出错按钮
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.hideStateView();
                requestTab();
            }
        });
    }

    private void requestTab() {
        //请求频道 关注tab配置数据
        new NewTimesTabConfig().requestTabs(new NewTimesTabConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> channelItems) {
                if (channelItems.isEmpty()) {
                    //空数据页面，如未配置关注tab
                    stateFrameLayout.showEmptyDataView();
                } else {
                    //添加关注模块
                    focusAdapter.getChannelItems().clear();
                    // The old items are cleared before the new list is set, so each successful
                    // request replaces the tabs instead of adding to them.
                    focusAdapter.setChannelItems(channelItems);
                    focusAdapter.notifyDataSetChanged();
                    // Returns to the first tab after every reload.
                    pager.setCurrentItem(0);
                }
            }

            @Override
            public void fail() {
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // focusAdapter is set only here, so requestTab's success relies on the base class having
        // called this method before the reply arrives.
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        return focusAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases videos when the fragment is destroyed as well as on tab switches.
        JZVideoPlayer.releaseAllVideos();
    }
    @Override
    public void handleTabLocation() {
        // Light background behind the tab strip; the two colours go to changeTabStyle as gray for
        // one tab state and blue for the other.
        indecatorLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
        tab.setIsIndPatch(false);
        changeTabStyle(Color.parseColor("#666666"), Color.parseColor("#47acc5"));
    }
}
