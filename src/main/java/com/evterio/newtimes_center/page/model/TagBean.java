package com.evterio.newtimes_center.page.model;

/**
 * One cell of the New-Times home grid: its label (also the key the grid's click switch reads) and
 * its icon.
 */
public class TagBean {
    private String tvTag;
    private int iconRes;

    public TagBean(String tvTag, int iconRes) {
        this.tvTag = tvTag;
        this.iconRes = iconRes;
    }

    public String getTvTag() {
        return tvTag;
    }

    public int getIconRes() {
        return iconRes;
    }
}
