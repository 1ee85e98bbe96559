/*
 * Holds one article entry of a content list as plain fields with getters and setters: identifiers,
 * titles, thumbnails, source and author strings, time strings, a view count, a flag, and lists of
 * images, videos and audios. Setters store each value as given, with no checks, so null and empty
 * strings pass straight through. Getters return the stored references, lists included, so changes
 * made through a returned list show up in this object. The nested Image type carries two strings
 * per picture.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.Audio;
import com.evterio.base.business.model.Video;

import java.util.List;

/**
 * An article as content lists send it.
 */
public class ArticleInfo {
    /** Title of emergency-broadcast notices (field name as the server sends it). */
    public String Headline;
    /**
     * _id and docid are two separate identifiers; nothing here ties one to the other or fills one
     * from the other.
     */
    private String _id;
    private String docid;
    private String title;
    private String name;
    /**
     * thumbnail and thumbUrl are independent fields; setting one leaves the other unchanged, so a
     * reader must choose which one to use.
     */
    private String thumbnail;
    private String thumbUrl;
    private String videoUrl;
    private String srclink;
    private String src;
    private String source;
    private String author;
    private String companyid;
    private String userid;
    /**
     * Both times are kept as raw strings; nothing in this class parses or formats them.
     */
    private String ctime;
    private String pushtime;
    private String contentType;
    /**
     * An int, so it reads 0 until set, and a zero count can't be told apart from one never set.
     */
    private int viewCount;
    /**
     * A primitive flag, so it reads false until set.
     */
    private boolean scan;
    /**
     * The three media lists stay null until set, so callers must check for null before iterating.
     */
    private List<Image> images;
    private List<Video> videos;
    private List<Audio> audios;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    /**
     * One picture entry: two strings, iurl and itype, each stored and returned unchanged.
     */
    public static class Image {
        private String iurl;
        private String itype;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }
    }
}
