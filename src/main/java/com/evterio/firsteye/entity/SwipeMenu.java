/*
 * Holds the context a menu was made for and its items in the order addMenuItem received them.
 */
package com.evterio.firsteye.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a swiped list row shows (e.g. "删除").
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    /**
     * Returns the live list, so changes to it change the menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
