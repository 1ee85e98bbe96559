/*
 * Mutable bean for one short video or audio item, holding server fields, counters, media lists and
 * two local flags, each reached only through its own getter and setter. Fields that differ only in
 * case, docid and docId, companyid and companyId, are stored apart and nothing here copies one
 * into the other, so a reader must use the one its source filled. The nested VideosBean and
 * CibiaoBean hold the entries of the videos and cibiao lists.
 */
package com.evterio.base.business.model;

import com.evterio.base.model.AudiosEntry;
import java.util.List;

/**
 * A short video (or audio story) item of the lists and the short video detail pager.
 * docid/docId and companyid/companyId come from different server keys. type is the list row type
 * set by the list api; playing and scan are local list state.
 */
public class ShortVideoInfoModel {
    /**
     * Separate from docId; setting either leaves the other unchanged, so both may be null or hold
     * different values.
     */
    private String docid;
    private String docId;
    private String _id;
    private String title;
    private String userid;
    /**
     * Separate from companyId in the same way; neither getter falls back to the other.
     */
    private String companyid;
    private String companyId;
    private String contentType;
    private String author;
    private String authorThumbnail;
    private String thumbnail;
    private String source;
    private String pushTime;
    /**
     * Flag held as text, not boolean: compare its string, and expect null when it was never set.
     */
    private String isPushUp;
    private String isFollow;
    /**
     * The int types and counters below read 0 until set, so an unset value cannot be told apart
     * from a real 0.
     */
    private int articleType;
    private int type;
    private int pv;
    private int likeNum;
    private int commentNum;
    private int viewCount;
    /**
     * Local state, false until setPlaying(true) is called.
     */
    private boolean playing;
    private boolean scan;
    /**
     * Lists are null until set and are kept by reference: the getters return the same list that
     * was passed in, so changes made through it show in this object.
     */
    private List<AudiosEntry> audios;
    private List<CibiaoBean> cibiao;
    private List<VideosBean> videos;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getIsPushUp() {
        return isPushUp;
    }

    public void setIsPushUp(String isPushUp) {
        this.isPushUp = isPushUp;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    /**
     * Returns null, not an empty list, when no list was set; check before iterating.
     */
    public List<AudiosEntry> getAudios() {
        return audios;
    }

    public void setAudios(List<AudiosEntry> audios) {
        this.audios = audios;
    }

    public List<CibiaoBean> getCibiao() {
        return cibiao;
    }

    public void setCibiao(List<CibiaoBean> cibiao) {
        this.cibiao = cibiao;
    }

    /**
     * Null when unset; a caller reading getVideos().get(0) needs a null and size check first.
     */
    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * One entry of videos: two url strings, a describe text, int width and height, and a long
     * duration, all null or 0 until set.
     */
    public static class VideosBean {
        private String vh5url;
        private String vthumburl;
        private String describe;
        /**
         * A ratio from width and height needs a float cast: for width 720 and height 1280, height
         * / width in int math gives 1, not 1.77, and a width of 0 throws ArithmeticException.
         */
        private int width;
        private int height;
        /**
         * Held as long, so values beyond the int range fit; this class sets no unit for it.
         */
        private long duration;

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }

    /**
     * One entry of cibiao, carrying only its cbid string, null until set.
     */
    public static class CibiaoBean {
        private String cbid;

        public String getCbid() {
            return cbid;
        }

        public void setCbid(String cbid) {
            this.cbid = cbid;
        }
    }
}
