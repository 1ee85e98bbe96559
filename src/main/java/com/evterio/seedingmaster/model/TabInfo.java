package com.evterio.seedingmaster.model;

/**
 * A fixed tab of the anchor circle: type 1 is the post list, type 2 the label list.
 */
public class TabInfo {
    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
