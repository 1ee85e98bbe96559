/*
 * Holds detail-page display settings as plain fields with direct getters and setters and no logic.
 * The show switches are strings rather than booleans, so their meaning depends on the stored text,
 * and relatedNum is a primitive int that reads 0 until set.
 */
package com.evterio.firsteye.model;

public class DocDetailPageBean {
    private String checkShow;
    private String relatedShow;
    /**
     * Nothing here bounds this count, so a zero or negative value passes through unchanged.
     */
    private int relatedNum;
    private String pvShow;  //阅读数是否显示
    private String workMarkShow;  //UGC自媒体号标志
    private String recommendType;

    public String getCheckShow() {
        return checkShow;
    }

    public void setCheckShow(String checkShow) {
        this.checkShow = checkShow;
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

    public String getWorkMarkShow() {
        return workMarkShow;
    }

    public void setWorkMarkShow(String workMarkShow) {
        this.workMarkShow = workMarkShow;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }
}
