/*
 * Holds one link of a link grid as four strings, each stored and returned unchanged.
 */
package com.evterio.news.model;

/**
 * An H5 link of a link grid.
 */
public class H5LinkInfo {
    private String name;
    private String outerUrl;
    /**
     * Has the same name, outerUrl and thumbnailUrl fields as ConvenientBean's ResultsBean, plus
     * this remark string; the two types aren't related by inheritance.
     */
    private String remark;
    private String thumbnailUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
