/*
 * Plain bean for one row of a list that mixes a web page with comments: an int kind, a page
 * address and a comment.
 */
package com.evterio.news.model.show;

import com.evterio.base.business.model.CommentInfo;

/**
 * A row of the detail-with-comments list: the web page or a comment.
 */
public class DetailShowModel {
    /**
     * Tells which of url or commentInfo the row uses; being an int, it reads 0 when never set.
     */
    private int type;
    private String url;
    /**
     * Left null on a web-page row; only comment rows set it.
     */
    private CommentInfo commentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
