/*
 * A tab page that hosts a ViewPager of child pages with a Tab strip above it. It inflates its
 * layout early, but it looks up views, applies the subclass visibility hooks and attaches the
 * subclass's pager adapter only in onPageInit, the first time it becomes visible. Child pages
 * report show and hide through this class's own pageShowNotify, which records currentPage and
 * calls onChildPageShow or onChildPageHide. This fragment's own show and hide still go to the
 * notifier inherited from BasePageFragment.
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
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.tabs.Tab;
import com.evterio.base.ui.view.FloatingMagnetView;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.ui.view.rotatingtext.ADTextView;

public abstract class BaseTabFragment extends BasePageFragment {

    protected Tab tab;
    protected ViewPager pager;
    protected RelativeLayout commonTitle;
    protected ViewGroup rootView;
    protected ImageView channelControl;
    protected ImageView publishIcon;
    protected LinearLayout indecatorLayout;
    protected FrameLayout indecatorLayoutMain;
    /**
     * Holds the last child page reported as shown; it is not cleared when that page hides.
     */
    protected BasePageFragment currentPage;
    protected StateFrameLayout stateFrameLayout;
    protected ImageView ivJoinRanking;//报名
    protected ImageView ivImage;//宣传图

    protected RelativeLayout rlLayout;
    protected View viewLine;
    protected LinearLayout appSearchBar;
    protected ADTextView searchTv;

    protected ImageView tvAdd;
    protected ImageView tvUgc;
    protected FloatingMagnetView floatingMagnetView;
    protected FrameLayout changeChannelFrameLayout;

    public BaseTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the root is kept here; every child view field stays null until getLayoutView runs
        // from onPageInit.
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    protected int getLayoutResId() {
        return R.layout.febase_main_fragment_base;
    }

    /**
     * Fills the view fields from rootView. tab must exist, because its text size is set right
     * away, and the two hooks run after all lookups, so overrides can use any field.
     */
    protected void getLayoutView(View rootView) {
        tab = (Tab) rootView.findViewById(R.id.rip2_tab);
        pager = (ViewPager) rootView.findViewById(R.id.rip2_pager);
        commonTitle = rootView.findViewById(R.id.commonTitle);
        channelControl = rootView.findViewById(R.id.channelControl);
        publishIcon = rootView.findViewById(R.id.publishIcon);
        indecatorLayout = rootView.findViewById(R.id.indecatorLayout);
        indecatorLayoutMain = rootView.findViewById(R.id.indecatorLayoutMain);
        stateFrameLayout = (StateFrameLayout) rootView.findViewById(R.id.febase_tab_state_layout);
        ivJoinRanking = rootView.findViewById(R.id.iv_join_ranking);
        ivImage = rootView.findViewById(R.id.iv_image);

        rlLayout = (RelativeLayout) rootView.findViewById(R.id.rl_layout);
        viewLine = rootView.findViewById(R.id.view_line);
        tvAdd = rootView.findViewById(R.id.tv_add);
        appSearchBar = rootView.findViewById(R.id.app_search_bar);
        tvUgc = rootView.findViewById(R.id.tv_ugc);
        searchTv = rootView.findViewById(R.id.rt_search);
        //修改tab尺寸
        tab.setTabTextSize(17, 22);
        floatingMagnetView = rootView.findViewById(R.id.floatView);
        changeChannelFrameLayout = rootView.findViewById(R.id.fl_add_channel);
        //处理tab
        handleTabLocation();
        setJoinRankigVisible();

        // When a value is stored under home_ugc_image, it is bound into tvUgc through ImageBinder
        // together with the home_ugc_icon drawable; with no entry the layout's own image stays.
        if (SpManager.getInstance().get("home_ugc_image") != null) {
            ImageBinder.bind(tvUgc, SpManager.getInstance().get("home_ugc_image"), R.drawable.home_ugc_icon);
        }
    }

    protected void setJoinRankigVisible() {

    }

    protected void handleTabLocation() {

    }

    /**
     * Uses tab, which is assigned only in getLayoutView, so this method and setIsHome work only
     * after onPageInit has run.
     */
    protected void changeTabStyle(int normalColor, int selectColor) {
        tab.setTabColors(normalColor, selectColor);
    }


    public void setIsHome(boolean isHome) {
        tab.setIsHome(isHome);
    }

    protected abstract BasePagerAdapter getPagerAdapter();

    private void initAdapter() {
        // The notifier must reach the adapter before setAdapter, because the adapter passes it to
        // pages only as getItem creates them.
        BasePagerAdapter adapter = getPagerAdapter();
        adapter.setPageShowNotify(pageShowNotify);
        pager.setAdapter(adapter);
        tab.findViewPager(pager);
    }


    @Override
    protected void onPageInit() {
        super.onPageInit();
        Log.e("BaseFragment", "BaseHomeFragment onPageInit");
        // Views must be found first, because the visibility calls and initAdapter below
        // dereference commonTitle, channelControl, changeChannelFrameLayout, pager and tab.
        getLayoutView(rootView);
        commonTitle.setVisibility(getTitleVisible());
        // Two separate hooks are used here: getChennelControlVisible drives the channelControl
        // icon and getChannelControlVisible drives its frame layout, and both return GONE unless
        // overridden.
        channelControl.setVisibility(getChennelControlVisible());
        changeChannelFrameLayout.setVisibility(getChannelControlVisible());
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
     * This field hides the inherited pageShowNotify. Inside this class the name means the
     * child-page listener given to the adapter, while super.onPageShow and super.onPageHide still
     * report this fragment through the inherited field set by its own parent adapter.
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

    /**
     * These default visibilities are GONE; subclasses override them to show the title or the
     * channel controls.
     */
    public int getTitleVisible() {
        return View.GONE;
    }

    public int getChannelControlVisible() {
        return View.GONE;
    }

    public int getChennelControlVisible() {
        return View.GONE;
    }

}
