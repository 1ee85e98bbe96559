/*
 * Holds one post of an image-text live: post id, poster name, portrait and identity strings, text
 * content, a time string, a list of image strings and one nested video. Values are stored and
 * returned unchanged.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * A post of an image-text live.
 */
public class ImageTextInfoModel {
    private String picTextId;
    private String name;
    private String portrait;
    private String identity;
    private String content;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String ctime;
    /**
     * Images are plain strings, not objects like ArticleInfo.Image; the list is null until set.
     */
    private List<String> images;
    /**
     * Holds one LiveVideosBean, not a list, despite the plural name; it is null until set, so
     * check it before reading its url.
     */
    private LiveVideosBean liveVideos;

    public String getPicTextId() {
        return picTextId;
    }

    public void setPicTextId(String picTextId) {
        this.picTextId = picTextId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public LiveVideosBean getLiveVideos() {
        return liveVideos;
    }

    public void setLiveVideos(LiveVideosBean liveVideos) {
        this.liveVideos = liveVideos;
    }

    /**
     * Two strings, url and thumbUrl, stored and returned unchanged.
     */
    public static class LiveVideosBean {
        private String url;
        private String thumbUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }
}
