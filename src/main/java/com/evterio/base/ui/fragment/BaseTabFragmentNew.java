/*
 * Follows the same hosting pattern as BaseTabFragment on a different layout: views are looked up,
 * visibilities applied and the child pager adapter attached only in onPageInit. Child show and
 * hide reach onChildPageShow and onChildPageHide through its own pageShowNotify. Here the channel
 * hook controls flAddChannel, a bottom line gets its own visibility hook, no cached image is
 * applied, and initAdapter is protected, so subclasses can replace the adapter setup.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.evterio.base.R;
import com.evterio.base.ui.tabs.Tab;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.ui.view.rotatingtext.ADTextView;

public abstract class BaseTabFragmentNew extends BasePageFragment {

    protected Tab tab;
    protected ViewPager pager;
    protected RelativeLayout commonTitle;
    protected ViewGroup rootView;
    protected ImageView channelControl;
    protected FrameLayout flAddChannel;
    protected ImageView publishIcon;
    protected LinearLayout indecatorLayout;
    protected FrameLayout indecatorLayoutMain;
    /**
     * Set by the child listener each time a page is shown and left unchanged on hide.
     */
    protected BasePageFragment currentPage;
    protected StateFrameLayout stateFrameLayout;
    protected ImageView ivJoinRanking;//报名

    protected LinearLayout appSearchBar;
    protected ADTextView searchTv;

    protected ImageView tvUgc;
    protected View botoomLine;

    public BaseTabFragmentNew() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the root is stored now; the other view fields stay null until onPageInit calls
        // getLayoutView.
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    protected int getLayoutResId() {
        return R.layout.febase_main_fragment_new;
    }

    /**
     * tab is used immediately after lookup, so the layout must contain rip2_tab; the hooks run
     * last so overrides see every field filled.
     */
    protected void getLayoutView(View rootView) {
        tab = (Tab) rootView.findViewById(R.id.rip2_tab);
        botoomLine = rootView.findViewById(R.id.base_view_line);
        pager = (ViewPager) rootView.findViewById(R.id.rip2_pager);
        commonTitle = rootView.findViewById(R.id.commonTitle);
        flAddChannel = rootView.findViewById(R.id.fl_add_channel);
        channelControl = rootView.findViewById(R.id.channelControl);
        publishIcon = rootView.findViewById(R.id.publishIcon);
        indecatorLayout = rootView.findViewById(R.id.indecatorLayout);
        indecatorLayoutMain = rootView.findViewById(R.id.indecatorLayoutMain);
        stateFrameLayout = (StateFrameLayout) rootView.findViewById(R.id.febase_tab_state_layout);
        ivJoinRanking = rootView.findViewById(R.id.iv_join_ranking);
        appSearchBar = rootView.findViewById(R.id.app_search_bar);
        tvUgc = rootView.findViewById(R.id.tv_ugc);
        searchTv = rootView.findViewById(R.id.rt_search);
        //修改tab尺寸
        tab.setTabTextSize(17, 22);
        //处理tab
        handleTabLocation();
        setJoinRankigVisible();
    }

    protected void setJoinRankigVisible() {

    }

    protected void handleTabLocation() {

    }

    /**
     * Depends on tab, so it only works once onPageInit has populated the views.
     */
    protected void changeTabStyle(int normalColor, int selectColor) {
        tab.setTabColors(normalColor, selectColor);
    }

    protected abstract BasePagerAdapter getPagerAdapter();

    /**
     * The child listener is set before setAdapter so that the first pages created already carry
     * it; an override should keep that order.
     */
    protected void initAdapter() {
        BasePagerAdapter adapter = getPagerAdapter();
        adapter.setPageShowNotify(pageShowNotify);
        pager.setAdapter(adapter);
        tab.findViewPager(pager);
    }


    @Override
    protected void onPageInit() {
        super.onPageInit();
        Log.e("BaseFragment", "BaseHomeFragment onPageInit");
        // Lookups come first because the following lines use commonTitle, flAddChannel,
        // botoomLine, pager and tab.
        getLayoutView(rootView);
        commonTitle.setVisibility(getTitleVisible());
        flAddChannel.setVisibility(getChennelControlVisible());
        botoomLine.setVisibility(getBottomLine());
        initAdapter();
    }


    @Override
    protected void onPageShow() {
        super.onPageShow();
        Log.e("BaseFragment", "BaseHomeFragment onPageShow");
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        Log.e("BaseFragment", "BaseHomeFragment onPageHide");
    }

    protected void onChildPageShow(BasePageFragment page) {

    }

    protected void onChildPageHide(BasePageFragment page) {

    }

    /**
     * This field hides the inherited pageShowNotify: it is the listener handed to child pages,
     * while this fragment reports itself upward through the superclass field.
     */
    protected PageShowNotify pageShowNotify = new PageShowNotify() {
        @Override
        public void onPageShow(BasePageFragment page) {
            currentPage = page;
            onChildPageShow(page);
        }

        @Override
        public void onPageHide(BasePageFragment page) {
            onChildPageHide(page);
        }
    };

    public int getTitleVisible() {
        return View.GONE;
    }

    /**
     * Returns the visibility applied to botoomLine in onPageInit; the default GONE hides the line.
     */
    public int getBottomLine() {
        return View.GONE;
    }

    public int getChennelControlVisible() {
        return View.GONE;
    }
}
