package com.evterio.news.model;

import java.util.List;

/**
 * Images a page asks to preview, and the one to show first.
 */
public class PrewPicsModel {
    private List<String> imags;
    private int index;

    public List<String> getImags() {
        return imags;
    }

    public void setImags(List<String> imags) {
        this.imags = imags;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
