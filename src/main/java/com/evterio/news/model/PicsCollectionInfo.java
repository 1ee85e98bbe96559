/*
 * Plain bean for one picture-gallery article: article fields, the gallery's thumbnail and count,
 * and its pictures as nested ImagesBean entries, each with an address and text.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * A picture-gallery article.
 */
public class PicsCollectionInfo {
    private String docid;
    private String title;
    private String author;
    private String thumbnail;
    /**
     * Text like the other ids; the bean does no parsing or checking.
     */
    private String companyid;
    /**
     * Kept as the raw string received; no date parsing happens here.
     */
    private String utime;
    /**
     * Stored on its own and never derived from images, so it can differ from images.size(); being
     * an int, it reads 0 when never set.
     */
    private int imageCount;
    /**
     * Null until set; an empty list and null are both possible and mean different things to a
     * caller.
     */
    private List<ImagesBean> images;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * One picture of the gallery: iurl holds its address and describe its text, both plain
     * strings.
     */
    public static class ImagesBean {
        private String iurl;
        private String describe;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
