package com.evterio.frequencyroom.model;

/**
 * A tab of the watch-TV page: its title, the channel group (tabId) and the playing channel
 * (itemId); type 0 = TV, 1 = radio.
 */
public class TvTabModel {
    private String tabId;
    private String itemName;
    private String itemId;
    private int type;

    public TvTabModel(String tabId, String itemName, String itemId, int type) {
        this.tabId = tabId;
        this.itemName = itemName;
        this.itemId = itemId;
        this.type = type;
    }

    public String getTabId() {
        return tabId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemId() {
        return itemId;
    }
}
