package com.evterio.ugc.model;

import com.evterio.base.business.model.CommentInfo;

/**
 * One row of the posting detail: 1 the post header, 2 a comment.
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
