/*
 * Plain bean for one sub-special tab of a topic: its id, its label and a flag for the "all" tab.
 */
package com.evterio.news.model;

/**
 * A sub-special (tab) of a topic; total marks the "all" tab.
 */
public class SubSpecialBean {
    private String subId;
    private String subName;
    /**
     * A primitive, so an entry without the flag reads false and counts as an ordinary tab.
     */
    private boolean total;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public boolean isTotal() {
        return total;
    }

    public void setTotal(boolean total) {
        this.total = total;
    }
}
