package com.evterio.news.page.channel;

/**
 * Implemented by the view holders of the channel grid, to mark the item while it is dragged.
 */
public interface OnDragVHListener {

    /**
     * The item was picked up.
     */
    void onItemSelected();

    /**
     * The item was dropped.
     */
    void onItemFinish();
}
