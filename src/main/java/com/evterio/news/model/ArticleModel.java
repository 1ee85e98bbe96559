/*
 * Holds one article for the older detail screen: title, thumbnail, author and source strings, four
 * time or state strings, the content string srcontent, and a list of nested Video entries. Getters
 * and setters store and return values unchanged.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * An article as the older detail screen reads it.
 */
public class ArticleModel {
    private String title;
    private String thumbnail;
    private String author;
    private String source;
    /**
     * ctime, pushTime and showTime are three independent strings; none is derived from another
     * here, and nothing parses them.
     */
    private String ctime;
    private String pushTime;
    private String showTime;
    /**
     * isNew is a String, not a boolean, so callers compare its text rather than test a flag.
     */
    private String isNew;
    private String srcontent;
    /**
     * Stays null until set, so check it before iterating.
     */
    private List<Video> videos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /**
     * This class's own Video type, with one string, vh5url; it is separate from the shared Video
     * model that ArticleInfo lists.
     */
    public static class Video {
        private String vh5url;

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }
    }
}
