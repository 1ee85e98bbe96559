/*
 * Plain holder for one history row; all five values are Strings that stay null until their setters
 * run, and newsTime keeps the time as text, unparsed.
 */
package com.evterio.firsteye.entity;

/**
 * One read article in the history table.
 */
public class History {

    private String newsid;
    private String newsTitle;
    private String newsTime;
    /**
     * Page url of the article; imgUrl holds a separate image url.
     */
    private String url;
    private String imgUrl;

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
