/*
 * Holds the text of a text notice module and the link it opens.
 */
package com.evterio.news.model;

/**
 * Docs of a text notice module.
 */
public class ScrollNoticeTextModel {
    private String text;
    /**
     * Null when the notice has no link set; nothing here checks it.
     */
    private String noticeLink;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNoticeLink() {
        return noticeLink;
    }

    public void setNoticeLink(String noticeLink) {
        this.noticeLink = noticeLink;
    }
}
