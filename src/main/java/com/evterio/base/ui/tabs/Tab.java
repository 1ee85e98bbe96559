package com.evterio.base.ui.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip over a ViewPager (id rip2_tab). It hosts one TabScrollView, which builds a tab per
 * page title and draws the indicator, and passes the settings on to it.
 */
public class Tab extends FrameLayout {

    /** LEFT draws the nine-patch line under the tab; with no style set a centred bar is drawn. */
    public enum TabStyle {
        LEFT
    }

    public interface TabClickListener {
        void onClick(int position);
    }

    public interface TabSelectListener {
        void onTabSelect(int position);
    }

    public interface TabScrollStateChangedListener {
        void onTabScrollStateChanged(int state);
    }

    private TabScrollView tabScrollView;

    public Tab(Context context) {
        this(context, null);
    }

    public Tab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tabScrollView = new TabScrollView(context);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        addView(tabScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The pager must have its adapter already; one tab is built per page title. */
    public void findViewPager(ViewPager viewPager) {
        tabScrollView.setViewPager(viewPager);
    }

    /** Sizes in dp: the unselected text size and the selected one. */
    public void setTabTextSize(int textSize, int selectTextSize) {
        tabScrollView.setTabTextSize(textSize, selectTextSize);
    }

    public void setTabColors(int normalColor, int selectColor) {
        tabScrollView.setTabColors(normalColor, selectColor);
    }

    public void setIsHome(boolean isHome) {
        tabScrollView.setIsHome(isHome);
    }

    /** Takes effect for tabs built afterwards, so set it before findViewPager. */
    public void setTabGravityCenter(boolean gravityCenter) {
        tabScrollView.setTabGravityCenter(gravityCenter);
    }

    public void setIsIndPatch(boolean isIndPatch) {
        tabScrollView.setIsIndPatch(isIndPatch);
    }

    public void setIsSomallLine(boolean isSomallLine) {
        tabScrollView.setIsSomallLine(isSomallLine);
    }

    /** Space between tabs, in pixels. */
    public void setTabPadding(int padding) {
        tabScrollView.setTabPadding(padding);
    }

    /** Shows the thin grey line across the strip under the indicator. */
    public void setLineShow(boolean show) {
        tabScrollView.setBottomLine(show);
    }
}
