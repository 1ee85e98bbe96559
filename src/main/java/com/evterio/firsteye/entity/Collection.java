/*
 * Mutable bean for one collected entry, holding its id, title, image URL, collection time and URL
 * as strings, exchanged through plain getters and setters with no validation.
 */
package com.evterio.firsteye.entity;

public class Collection {

    private String collid;
    private String collTitle;
    /**
     * The field name begins with a capital letter, so setImgUrl can assign it unqualified: the
     * parameter differs in case and does not shadow it.
     */
    private String ImgUrl;
    private String collTime;
    private String url;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getCollTime() {
        return collTime;
    }

    public void setCollTime(String collTime) {
        this.collTime = collTime;
    }

    public String getCollid() {
        return collid;
    }

    public void setCollid(String collid) {
        this.collid = collid;
    }

    public String getCollTitle() {
        return collTitle;
    }

    public void setCollTitle(String collTitle) {
        this.collTitle = collTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
