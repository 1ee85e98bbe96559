package com.evterio.firsteye.model;

/**
 * 评论配置 of the app config: state "1" turns comment control off.
 */
public class CommentBean {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
