/*
 * Mutable holder of four settings, three strings and one int, each with a plain getter and setter;
 * nothing is checked, and the strings read null and relatedNum 0 until set.
 */
package com.evterio.news.model.configmodel;

public class DocDetailPageBean {

    private String pvTime;
    private String relatedShow;
    /**
     * relatedNum accepts any int, including negatives.
     */
    private int relatedNum;
    private String pvShow;

    public String getPvTime() {
        return pvTime;
    }

    public void setPvTime(String pvTime) {
        this.pvTime = pvTime;
    }

    public String getRelatedShow() {
        return relatedShow;
    }

    public void setRelatedShow(String relatedShow) {
        this.relatedShow = relatedShow;
    }

    public int getRelatedNum() {
        return relatedNum;
    }

    public void setRelatedNum(int relatedNum) {
        this.relatedNum = relatedNum;
    }

    public String getPvShow() {
        return pvShow;
    }

    public void setPvShow(String pvShow) {
        this.pvShow = pvShow;
    }
}
