package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.CommentInfo;

/**
 * One row of the comment detail list: type 1 is the comment being viewed, type 2 a reply.
 */
public class DetailItemModel {

    private int type;
    private CommentInfo commentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
