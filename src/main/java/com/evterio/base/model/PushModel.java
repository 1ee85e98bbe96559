/*
 * Holds the fields of one push message as Strings: a document id, a type and an article type, a
 * title and a link. Setters store values as given, and getters return them, or null for any field
 * never set.
 */
package com.evterio.base.model;

/**
 * Payload of a push message.
 */
public class PushModel {
    private String docid;
    private String type;
    private String articleType;
    private String title;
    private String url;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
