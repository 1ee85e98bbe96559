/*
 * Supplies the pages of a live-detail pager, with the tab titles given to setmTab deciding both
 * the page count and which fragment each position gets. getItem reads the title back through
 * getPageTitle and maps the known titles to image-text, comment, replay or review fragments. Any
 * other title falls back to a hot-sell fragment. The id from the constructor and the company id,
 * title name, self flag and status from the setters are read only when getItem builds a page, so
 * they must be set before the pager first asks for one.
 */
package com.evterio.news.page.livedetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evterio.news.page.comment.CommentFragment;
import com.evterio.news.page.hotsell.HotSellFragment;
import com.evterio.news.page.imgtext.ImageTextNewFragment;
import com.evterio.news.page.preview.PreviewFragment;
import com.evterio.news.page.showback.ShowBackDetailFragement;

import java.util.List;

public class LiveDetailPageAdapter extends FragmentPagerAdapter {

    private List<String> mTab;
    private String id ;
    private String titleName ;
    private String compayId ;

    private boolean self ;
    private int status;

    public LiveDetailPageAdapter(FragmentManager fm, String id) {
        super(fm);
        this.id = id ;
    }

    public void setmTab(List<String> tabs,String compayId) {
        mTab = tabs;
        this.compayId = compayId ;
    }

    public void setTitleName(String titleName){
        this.titleName = titleName ;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // The title, not the position, picks the fragment, so reordering the tab list moves pages
        // without code changes, and no title ever yields null.
        CharSequence title = getPageTitle(position);
        if("图文直播".equals(title) || "看现场".equals(title)){
            fragment = ImageTextNewFragment.newInstance(id,status,compayId);
        }else if("互动专区".equals(title) || "热门评论".equals(title)){
            fragment = CommentFragment.newInstance(id,"request",self);
        }else if("节目回看".equals(title)){
            fragment = ShowBackDetailFragement.getInstance(id,titleName,compayId);
        }else if("精彩回顾".equals(title)){
            fragment = PreviewFragment.newInstance(id,compayId);
        }else{
            fragment = HotSellFragment.newInstance(id,compayId);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // mTab stays null until setmTab runs, which gives zero pages, so the pager never reaches
        // getPageTitle with a null list.
        return mTab == null ? 0 : mTab.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This throws for a position outside the list; the pager only asks for positions below
        // getCount.
        return mTab.get(position);
    }

    public void setSelf(boolean self) {
       this.self = self ;
    }

    public void setStatus(int status) {
        this.status = status ;
    }
}
