/*
 * Holds one comment as plain fields: who wrote it, whom it answers, its text, time, province,
 * images and list row. Unlike the Parcelable models beside it, it does not implement Parcelable,
 * so it cannot be put into a Bundle as a Parcelable.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * One comment of a content item (sid). pid is the parent: sid itself for a top-level comment,
 * the replied comment otherwise. position is the list row, set by the comment page.
 */
public class CommentInfo {
    private String commentId;
    private String sid;
    private String pid;
    private String scid;
    private String doCommentId;
    private String doCommentName;
    private String doCommentPortrait;
    private String beCommentedName;
    private String content;
    /**
     * ctime keeps the time as text and ctime_Long keeps it as a long. They are separate fields and
     * nothing here derives one from the other, so a caller that sets one must also set the other
     * if both are read.
     */
    private String ctime;
    private String province;
    private long ctime_Long;
    /**
     * An int that stays 0 when never set.
     */
    private int identity;
    /**
     * Stays null when no image list was set, so callers should check it before iterating.
     */
    private List<String> images;
    /**
     * Defaults to 0 until setPosition is called. 0 is also a valid row index, so a 0 value alone
     * does not show that the row was assigned.
     */
    private int position;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }

    public String getDoCommentPortrait() {
        return doCommentPortrait;
    }

    public void setDoCommentPortrait(String doCommentPortrait) {
        this.doCommentPortrait = doCommentPortrait;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public long getCtime_Long() {
        return ctime_Long;
    }

    public void setCtime_Long(long ctime_Long) {
        this.ctime_Long = ctime_Long;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
