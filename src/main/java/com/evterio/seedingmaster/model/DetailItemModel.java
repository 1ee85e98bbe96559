package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.PostModel;

/**
 * One row of the post detail: type 1 is the post header, type 2 a comment.
 */
public class DetailItemModel extends com.evterio.frequencyroom.model.DetailItemModel {
    private PostModel ugcModel;
    private boolean hasComment;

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
