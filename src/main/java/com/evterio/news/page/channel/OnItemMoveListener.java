package com.evterio.news.page.channel;

/**
 * Implemented by the adapter of the channel grid: ItemDragHelperCallback reports each step of a
 * drag here.
 */
public interface OnItemMoveListener {

    /**
     * The dragged item passed over the item at toPosition.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * The drag has ended and the item was dropped.
     */
    void onChangeItem();
}
