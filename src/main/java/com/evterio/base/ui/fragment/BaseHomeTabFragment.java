/*
 * Base fragment for a home screen whose child pages sit in a ViewPager driven by a TabLayout.
 * onCreateView only inflates the root view. Binding the views and wiring the adapter wait until
 * onPageInit, which must run after rootView exists. Subclasses supply the pager adapter and may
 * override the layout, the visibility of the title and channel control, and tab positioning. The
 * adapter reports child show and hide events to pageShowNotify, which records the visible page in
 * currentPage before calling the subclass hooks.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.base.R;

/*********************************************************************
 * Description:
 * 带标签页的首页基类
 *********************************************************************/
public abstract class BaseHomeTabFragment extends BasePageFragment {

    protected TabLayout tab;
    protected ViewPager pager;
    protected BasePageFragment currentPage;
    protected RelativeLayout commonTitle;
    protected ImageView channelControl;
    protected LinearLayout indecatorLayout;
    protected LinearLayout indecatorLayoutMain;
    protected ImageView ivImage;
    protected RelativeLayout rlLayout;
    protected View viewLine;
    protected ViewGroup rootView;
    /**
     * The adapter passed through initAdapter calls this. onPageShow updates currentPage before
     * onChildPageShow runs, so the hook can rely on the field.
     */
    protected PageShowNotify pageShowNotify = new PageShowNotify() {
        @Override
        public void onPageShow(BasePageFragment fragment) {

            currentPage = fragment;
            onChildPageShow(fragment);
        }

        @Override
        public void onPageHide(BasePageFragment fragment) {
            onChildPageHide(fragment);
        }
    };
    protected ImageView tvAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Empty hooks for subclasses, called whenever a child page is hidden or shown.
     */
    protected void onChildPageHide(BasePageFragment page) {

    }

    protected void onChildPageShow(BasePageFragment fragment) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false; the fragment framework adds rootView to the container itself.
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);

        return rootView;

    }

    protected int getLayoutResId(){

        return R.layout.febase_main_home_fragment;
    }

    /**
     * The layout from getLayoutResId must contain all these ids, or the fields stay null and
     * onPageInit fails on commonTitle or channelControl. handleTabLocation runs last so overrides
     * can use every bound view.
     */
    protected void getLayoutView(View rootView){
        tab = (TabLayout) rootView.findViewById(R.id.rip2_tab);
        pager = (ViewPager) rootView.findViewById(R.id.rip2_pager);
        commonTitle = rootView.findViewById(R.id.commonTitle);
        channelControl = rootView.findViewById(R.id.channelControl);
        indecatorLayout = rootView.findViewById(R.id.indecatorLayout);
        indecatorLayoutMain = rootView.findViewById(R.id.indecatorLayoutMain);
        ivImage = rootView.findViewById(R.id.iv_image);
        rlLayout = rootView.findViewById(R.id.rl_layout);
        viewLine = rootView.findViewById(R.id.view_line);
        tvAdd = rootView.findViewById(R.id.tv_add);

        handleTabLocation();
    }

    /**
     * The show/hide notifier is attached before setAdapter, so the adapter can report the pages it
     * shows from the start. setupWithViewPager builds the tabs from the adapter's pages.
     */
    private void initAdapter() {
        BasePagerAdapter pagerAdapter = getPagerAdapter();
        pagerAdapter.setPageShowNotify(pageShowNotify);
        pager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(pager);
    }

    protected abstract BasePagerAdapter getPagerAdapter();


    @Override
    protected void onPageInit() {
        super.onPageInit();
        Log.e("BaseFragment", "BaseHomeFragment onPageInit");
        getLayoutView(rootView);
        commonTitle.setVisibility(getTitleVisible());
        channelControl.setVisibility(getChennelControlVisible());
        initAdapter();
    }

    /**
     * 该界面应该显示的状态
     */
    public int getTitleVisible(){
        // Both visibility defaults are View.GONE; subclasses override them to show the title bar
        // or channel control.
        return View.GONE;
    }

    public int getChennelControlVisible(){
        return View.GONE;
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
    }

    protected void handleTabLocation(){

    }

}
