package com.evterio.base.service;

/**
 * Comment management of the logged-in user.
 */
public interface IComment {

    /**
     * @param json the request body, with the comment's "sid" and "commentId"
     */
    void deleteComment(String json, CommentDeleteCallback callback);

    interface CommentDeleteCallback {
        void onDelete(boolean isDeleted);
    }
}
