package com.evterio.news.page.live;

/**
 * One chat comment of a vertical live (queryCommentByDocId). utime_Long is its time in ms, which
 * the next poll sends back as its cursor.
 */
public class LiveCommentBean {
    private String commentId;
    private long utime_Long;
    private String content;
    private String doCommentName;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public long getUtime_Long() {
        return utime_Long;
    }

    public void setUtime_Long(long utime_Long) {
        this.utime_Long = utime_Long;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }
}
