/*
 * Shows one topic as a pager of tab pages, one tab per sub-special, filled in after a network
 * request. onPageInit reads the arguments, resets the shared tab position in RippleApi to 0,
 * requests the topic, and copies every page selection into that shared position. The error view's
 * retry requests the topic again. When the topic arrives, its sub list is appended and handed to
 * the adapter with the company id, type and any course texts, then the adapter is notified and the
 * pager returns to its first page. The callback uses mAdapter, so getPagerAdapter must have run
 * before the response arrives.
 */
package com.evterio.news.page.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.model.SubSpecialBean;
import com.evterio.news.model.TopicInfoModel;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailTabFragment extends BaseTabFragment {
    private TopicTabAdapter mAdapter;
    /**
     * Argument keys under which newInstance stores the topic id and the optional type.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_TYPE = "TOPIC_TYPE";
    private String topicId;
    private String companyId;
    /**
     * Created empty in onPageInit, so the response callback can append to it; the adapter receives
     * this same reference.
     */
    private List<SubSpecialBean> specialBeanList;
    private String specialType;

    /**
     * With this factory TOPIC_TYPE is absent, so specialType reads null and the adapter builds
     * plain topic list pages.
     */
    public static TopicDetailTabFragment newInstance(String topicId){
        TopicDetailTabFragment fragment = new TopicDetailTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID,topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TopicDetailTabFragment newInstance(String topicId, String topicType) {
        TopicDetailTabFragment fragment = new TopicDetailTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID,topicId);
        bundle.putString(TOPIC_TYPE,topicType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        topicId = getArguments().getString(TOPIC_ID);
        specialType = getArguments().getString(TOPIC_TYPE);
        // Starts the shared position at the first tab, which is where the pager opens; list pages
        // compare their own tab index with this value in onResume.
        RippleApi.getInstance().setTabPosition(0);
        specialBeanList = new ArrayList<>();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the shared position on the visible tab, so only that tab's list fragment
                // applies pending like updates when it resumes.
                RippleApi.getInstance().setTabPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The retry hides the error view first, then repeats the same request.
        stateFrameLayout.setClickLoad(()->{
            stateFrameLayout.hideStateView();
            requestTab();
        });
    }

    /**
     * Replaces the tab list with one entry marked total whose sub id is the topic id itself.
     */
    private void addTotalTab(){
        specialBeanList = new ArrayList<>();
        SubSpecialBean subSpecialBean = new SubSpecialBean();
        subSpecialBean.setSubName("全部");
        subSpecialBean.setSubId(topicId);
        subSpecialBean.setTotal(true);
        specialBeanList.add(subSpecialBean);
    }

    private void requestTab(){
        TopicDetailsApi topicDetailsApi = new TopicDetailsApi(topicId);
        topicDetailsApi.queryTopicContent(true, new TopicDetailsApi.TopicContentListener() {
            @Override
            public void getTopicDetails(TopicInfoModel topicInfoModel) {
                // This is called with null when the request fails or its answer holds no topic.
                // The error view is then shown, and its retry requests the tab list again.
                if (topicInfoModel == null) {
                    stateFrameLayout.showErrorDataView();
                    return;
                }
                stateFrameLayout.hideStateView();
                if (topicInfoModel!=null){
                    companyId = topicInfoModel.getCompanyId();
                    if (topicInfoModel.getSubSpecial()!=null){
                        specialBeanList.addAll(topicInfoModel.getSubSpecial());
                    }
                }
                // Exactly one tab hides the tab strip. Any other count, including an empty list,
                // keeps it visible.
                if (specialBeanList.size() == 1) {
                    indecatorLayoutMain.setVisibility(View.GONE);
                } else {
                    indecatorLayoutMain.setVisibility(View.VISIBLE);
                }
                // These values must be set before notifyDataSetChanged, because getPage reads them
                // when it creates pages.
                mAdapter.setCompanyId(companyId);
                mAdapter.setSpecialBeanList(specialBeanList);
                // The course description, introduction name and list name are passed only for the
                // "course" type, which is the only type whose pages use them.
                if (!TextUtils.isEmpty(specialType)) {
                    if ("course".equals(specialType) && topicInfoModel != null) {
                        mAdapter.setCourseDescription(topicInfoModel.getCourseDescription());
                        mAdapter.setIntroductionName(topicInfoModel.getIntroductionName());
                        mAdapter.setListName(topicInfoModel.getListName());
                    }
                }
                mAdapter.setSpecialType(specialType);
                mAdapter.notifyDataSetChanged();
                // Returns to the first tab, which matches the shared position set in onPageInit.
                pager.setCurrentItem(0);
            }
        });
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Uses the child fragment manager, so the tab pages are nested inside this fragment.
        mAdapter = new TopicTabAdapter(getChildFragmentManager());
        return mAdapter;
    }

    @Override
    public void handleTabLocation() {
        indecatorLayoutMain.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.GONE);
        tab.setTabPadding(30);
        tab.setLineShow(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tab bar container gets a fixed height of 50 dp, converted to pixels, and fills the
        // width.
        layoutParams.height = DPUtils.dp2px(50.0F);
        rlLayout.setLayoutParams(layoutParams);
        tab.setIsHome(false);
        indecatorLayoutMain.setBackgroundColor(Color.WHITE);
        // Tabs use black and the app main color that MainColorUtils gives for this activity.
        changeTabStyle(Color.BLACK, MainColorUtils.getMainColor(getActivity()));
    }

}
