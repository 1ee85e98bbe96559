/*
 * Carries the fields of one content item, with its video list and a nested cDetail object, as
 * plain getters and setters. Nothing here validates or links fields: the two company id fields,
 * the text fields content and srcontent, and the times ctime and pushtime are each stored
 * independently.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * Detail of one content item (article, audio or video), from the content detail query.
 * companyid and companyId, docid are the server's own keys.
 */
public class ContentDetailModel {
    private String docid;
    private String title;
    private String summary;
    private String source;
    private String src;
    private String srclink;
    private String srcontent;
    private String content;
    private String contentType;
    private String userid;
    private String cuserId;
    /**
     * companyid and companyId differ only in case, so they are two separate fields; a value set
     * through one setter is never visible through the other getter.
     */
    private String companyid;
    private String companyId;
    /**
     * ctime and pushtime are kept as strings; this class does no parsing and no comparison between
     * them.
     */
    private String ctime;
    private String pushtime;
    private String thumbnail;
    private String author;
    /**
     * An int that stays 0 when never set, so 0 cannot be told apart from a missing type.
     */
    private int articleType;
    /**
     * Stays null until setVideos is called; callers should check for null before looping.
     */
    private List<VideosBean> videos;
    /**
     * The field is named cDetail, while its accessors are getCDetail and setCDetail with a capital
     * C.
     */
    private CDetailBean cDetail;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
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

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public CDetailBean getCDetail() {
        return cDetail;
    }

    public void setCDetail(CDetailBean cDetail) {
        this.cDetail = cDetail;
    }

    /**
     * Describes one video of the item by its vh5url and a description. It is a different class
     * from DynamicInfo.VideosBean, which uses vurl and also carries size and duration.
     */
    public static class VideosBean {
        private String vh5url;
        private String describe;

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }

    /**
     * Declares no fields or methods, so a CDetailBean instance holds no data of its own.
     */
    public static class CDetailBean {
    }
}
