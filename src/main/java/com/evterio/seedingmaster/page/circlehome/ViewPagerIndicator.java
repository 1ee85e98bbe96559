/*
 * A tab strip for a ViewPager. setViewPager links the tabs and the pager in both directions, and
 * select stores the selected index that both the text colours and onDraw's underline read. Every
 * child must be a TextView, and the children must be in place before setViewPager, since clicks
 * are wired only to the children present then.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evterio.base.utils.DPUtils;

/**
 * A row of tab titles (the TextViews the layout puts in it, one per page) with a line under the
 * selected one. A tap on a title selects its page; swiping the pager moves the selection.
 */
public class ViewPagerIndicator extends LinearLayout {
    private ViewPager viewPager;
    private int selected;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, so without this the underline would never be
        // drawn.
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#E83C3C"));
    }

    public void setViewPager(ViewPager pager, int position) {
        viewPager = pager;
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                select(page);
            }
        });
        // select is also called directly because setCurrentItem on the page already shown fires no
        // onPageSelected.
        pager.setCurrentItem(position);
        select(position);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }
        // Redraws the strip so onDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(selected);
        if (tab != null) {
            int lineHeight = DPUtils.dp2px(2);
            // The line spans the middle half of the tab and sits in the strip's bottom 2dp. For
            // example, a tab from 0 to 200 px gets a line from 50 to 150.
            canvas.drawRect(tab.getLeft() + tab.getWidth() / 4f, getHeight() - lineHeight,
                    tab.getRight() - tab.getWidth() / 4f, getHeight(), linePaint);
        }
    }
}
