/*
 * Here data is the list of posts itself, not an object holding results as in the dynamics and
 * label answers; it stays null when absent.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.PostModel;

import java.util.List;

/**
 * Answer of queryPost4page: code and one page of posts.
 */
public class PostsResult {
    private int code;
    private List<PostModel> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PostModel> getData() {
        return data;
    }

    public void setData(List<PostModel> data) {
        this.data = data;
    }
}
