/*
 * Builds one clickable text tab for each page of the attached ViewPager and draws an indicator bar
 * under the tab of the current page. setViewPager must be called first: it installs a page
 * listener that records the current page, redraws, and forwards all three callbacks to the
 * delegate, then builds the tabs. Styling setters only affect tabs built after them, so set them
 * before setViewPager, or call notifyDataSetChanged afterwards. The indicator jumps to the new tab
 * when a page is selected and does not follow a swipe in progress.
 */
package com.evterio.firsteye.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The column tabs over a ViewPager: one text tab per page title, an indicator under the current
 * one; a tap selects the page. Page changes also go to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs in adapter order, so the child index equals the page position; onDraw relies
     * on this.
     */
    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int textColor = 0xFF666666;
    private int tabBackground;
    private int current;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Without this the view may skip onDraw, and the indicator would never be painted.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFFFF0000);
    }

    /**
     * Read only while tabs are built, so a change does not affect tabs that already exist.
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /**
     * The delegate is read at each callback, so it can be set before or after this call.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the selected page so onDraw knows which tab to underline; invalidate
                // triggers the redraw.
                current = position;
                invalidate();
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Needs pager to be set, or the pager.getAdapter() call fails. A null adapter gives zero tabs.
     * Tabs are rebuilt from scratch, so call this again whenever the page count or titles change.
     */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setTextColor(textColor);
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, so it looks smaller on denser screens.
            tab.setPadding(24, 0, 24, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Resyncs with the pager, whose current page may have changed while no listener saw it.
        current = pager.getCurrentItem();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when current is out of range, for example when there are no
        // tabs, so nothing is drawn in that case.
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            // The bar is 6 pixels tall along the bottom edge and spans the tab's left and right
            // edges inside the tab row.
            canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
