/*
 * Builds a vertical tab, an icon above a title, that shows its selection through its transparency.
 * Its index is set by BottomBar.
 */
package com.evterio.firsteye.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the BottomBar: an icon over a title; the selected tab is fully opaque.
 */
public class BottomBarTab extends LinearLayout {

    /**
     * Stays -1 until BottomBar.addItem assigns the tab's index.
     */
    private int tabPosition = -1;

    public BottomBarTab(Context context, int iconRes, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon);
        TextView text = new TextView(context);
        text.setText(title);
        addView(text);
        // A new tab starts unselected at half alpha; BottomBar selects the first one.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected tabs draw at full alpha, and all others at 0.5.
        setAlpha(selected ? 1f : 0.5f);
    }

    void setTabPosition(int position) {
        tabPosition = position;
    }

    int getTabPosition() {
        return tabPosition;
    }
}
