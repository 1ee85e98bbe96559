/*
 * Shows the video tabs as pager pages. The pager adapter is created on demand, and once the page
 * is set up the tab list is fetched and handed to that same adapter. Switching pages or destroying
 * the fragment stops every video player, so no video keeps playing off screen. The channel control
 * is hidden for this tab set.
 */
package com.evterio.news.page.videos;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.news.HomePagerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoTabFragment extends BaseTabFragment{
    private HomePagerAdapter videoAdapter ;
    private HeaderOnclickListener listener;

    public void setListener(HeaderOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Kept in a field so that requestTab's success callback fills the same adapter the pager
        // shows. That callback relies on this method having already run.
        videoAdapter = new HomePagerAdapter(getFragmentManager());
        return videoAdapter;
    }

    @Override
    protected void onPageInit() {
        // The base setup runs first because the listener below is attached to the inherited pager.
        super.onPageInit();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Releases every player whenever another tab becomes current, so a video started
                // on the previous tab stops.
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getChennelControlVisible() {
        return View.GONE;
    }

    private void requestTab() {
        new HideVideoTabConfig().requestTabs(new HideVideoTabConfig.TabListener() {
            @Override
            public void success(List<ChannelItem> channelItems) {
                // Replaces the channel list and then notifies, so the pager rebuilds its pages
                // from the fetched tabs.
                videoAdapter.setChannelItems(channelItems);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void error() {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
    }

    public interface HeaderOnclickListener{
        void onClick(View v);

        void showUserHead();
    }

}
