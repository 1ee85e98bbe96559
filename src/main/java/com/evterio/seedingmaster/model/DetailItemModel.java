package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.PostModel;

/**
 * One row of the post detail: type 1 is the post header, type 2 a comment.
 */
public class DetailItemModel {
    private int type;
    private CommentInfo commentInfo;
    private PostModel ugcModel;
    private boolean hasComment;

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

    public PostModel getUgcModel() {
        return ugcModel;
    }

    public void setUgcModel(PostModel ugcModel) {
        this.ugcModel = ugcModel;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }
}
