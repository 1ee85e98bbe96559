package com.evterio.news.page.topic;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.SubSpecialBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies one list page per SubSpecialBean to a ViewPager and caches the created fragments by sub
 * id. The host sets the company id, type, course texts and list before calling
 * notifyDataSetChanged. getPage chooses the fragment class by type. Pages are shown when
 * instantiated and hidden instead of removed when destroyed. getItemPosition returns
 * POSITION_NONE, so each notify asks for every page again, and the cache hands back the same
 * fragment for a known sub id.
 */
public class TopicTabAdapter extends BasePagerAdapter {
    private FragmentManager fm;
    /**
     * Keyed by sub id, so pages survive list refreshes. Two beans with the same sub id share one
     * fragment.
     */
    private Map<String, Fragment> fragmentMap;
    /**
     * Empty until the host sets it, so getCount is 0 before the first response. Afterwards it
     * holds the reference the host passed in.
     */
    private List<SubSpecialBean> specialBeanList;
    private String companyId;
    private String specialType;
    private String courseDescription;
    private String introductionName;
    private String listName;

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public void setIntroductionName(String introductionName) {
        this.introductionName = introductionName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setSpecialBeanList(List<SubSpecialBean> specialBeanList) {
        this.specialBeanList = specialBeanList;
    }

    public TopicTabAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragmentMap = new HashMap<>();
        specialBeanList = new ArrayList<>();
    }

    @Override
    protected Fragment getPage(int position) {
        // A position past the list gets a blank Fragment that is not cached.
        if (position >= specialBeanList.size()) {
            return new Fragment();
        }
        SubSpecialBean subSpecialBean = specialBeanList.get(position);
        String subId = subSpecialBean.getSubId();
        if (fragmentMap != null && fragmentMap.containsKey(subId)) {
            return fragmentMap.get(subId);
        }
        BaseRecyclerViewFragment recyclerViewFragment = null;
        if (TextUtils.isEmpty(specialType)) {
            // Every page here is built with the topic flag set to true, and it gets its position
            // so it can compare itself with the selected tab.
            recyclerViewFragment = TopicListFragment.newInstance(
                    subSpecialBean.getSubId(), companyId, subSpecialBean.isTotal(), true,position);
        } else if ("course".equals(specialType)) {
            recyclerViewFragment = CourseTopicListFragment.newInstance(
                    subSpecialBean.getSubId(), companyId, subSpecialBean.isTotal(), true,position,
                    introductionName, listName, courseDescription);
        } else if ("common".equals(specialType)) {
            recyclerViewFragment = TopicListFragment.newInstance(
                    subSpecialBean.getSubId(), companyId, subSpecialBean.isTotal(), true,position);
        }
        // The fragment is cached on first creation. Its arguments are fixed then, so later changes
        // to the company id or type do not reach it.
        fragmentMap.put(subId, recyclerViewFragment);

        return recyclerViewFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return specialBeanList == null? "": specialBeanList.get(position).getSubName();
    }

    @Override
    public int getCount() {
        return specialBeanList == null? 0: specialBeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Shows the page again, matching the hide in destroyItem. commitAllowingStateLoss lets
        // this commit even after the host's state has been saved.
        fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are hidden instead of destroyed so they can be reused
        Fragment fragment = (Fragment) object;
        fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager ask for every page again on each notify. fragmentMap then
        // returns the existing fragment for each sub id.
        return POSITION_NONE;
    }

    /**
     * Must be set before getPage creates a page, because it is copied into that page's arguments.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
