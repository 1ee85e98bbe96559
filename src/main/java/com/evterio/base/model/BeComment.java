package com.evterio.base.model;

/**
 * The comment being replied to: pid the comment id, beCommentedId/Name its author, scid the
 * top comment of the thread.
 */
public class BeComment {
    private String pid;
    private String beCommentedId;
    private String beCommentedName;
    private String scid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }
}
