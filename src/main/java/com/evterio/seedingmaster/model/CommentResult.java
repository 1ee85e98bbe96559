package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.CommentInfo;

import java.util.List;

/**
 * Answer of the comment list: code and one page of comments.
 */
public class CommentResult {
    private int code;
    private List<CommentInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CommentInfo> getData() {
        return data;
    }

    public void setData(List<CommentInfo> data) {
        this.data = data;
    }
}
