package com.evterio.firsteye.ui.view;

import com.evterio.firsteye.entity.SwipeMenu;

/** Builds the menu a row of a SwipeMenuListView shows when swiped. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
