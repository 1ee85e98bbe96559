/*
 * Holds one dynamic as plain fields plus four nested types: VideosBean for each video, Image for
 * each picture, UserBean for the author and StatisticBean for a check flag. Counters such as
 * likes, comments and page views are ints that start at 0, flags are booleans that start false,
 * and every list and nested object starts null. Nothing here keeps duplicate fields in sync, so
 * each pair is read and written separately.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * A dynamic (circle post or media number post). docid/docId and companyid/companyId come from
 * different server keys; callers fall back from one to the other.
 */
public class DynamicInfo {
    /**
     * docid and docId, like companyid and companyId, differ only in case and are separate fields.
     * Setting one leaves the other null, so a value filled under one key is invisible through the
     * other getter.
     */
    private String docid;
    private String docId;
    private String title;
    private String srcontent;
    private String userid;
    private String companyid;
    private String companyId;
    private String author;
    private String authorThumbnail;
    private String thumbnail;
    private String circleId;
    private String circleName;
    private String contentType;
    private String pushtime;
    private String source;
    /**
     * As in ContentDetailModel, articleType is an int that reads 0 when never set.
     */
    private int articleType;
    /**
     * support and likeNum are two separate int counters; neither is computed from the other here.
     */
    private int support;
    private int likeNum;
    /**
     * Counter ints start at 0, so a missing count shows as zero rather than as an absent value.
     */
    private int commentNum;
    private int pv;
    /**
     * imageCount and videoCount are stored as given and are not derived from the sizes of images
     * and videos, so they can differ from those lists.
     */
    private int imageCount;
    private int videoCount;
    /**
     * isTop is an int, not a boolean, so callers compare its numeric value.
     */
    private int isTop;
    private boolean liked;
    /**
     * This checkFlag is separate from StatisticBean.checkFlag; the class keeps both and never
     * copies one to the other.
     */
    private boolean checkFlag;
    private List<VideosBean> videos;
    /**
     * Image here resolves to the nested DynamicInfo.Image, which shadows the Parcelable Image of
     * the same package, so these items cannot be put into a Bundle as Parcelables.
     */
    private List<Image> images;
    private UserBean user;
    private StatisticBean statistic;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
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

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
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

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public StatisticBean getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticBean statistic) {
        this.statistic = statistic;
    }

    /**
     * One video of the dynamic with its URL, thumbnail, description, width, height and duration.
     * Width and height default to 0, so a ratio computed from them must guard against division by
     * zero.
     */
    public static class VideosBean {
        private String vurl;
        private String vthumburl;
        private String describe;
        private int width;
        private int height;
        private long duration;

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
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
     * Holds only a picture URL and, unlike the top-level Image class, does not implement
     * Parcelable.
     */
    public static class Image {
        private String iurl;

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }

    /**
     * The author as embedded in the dynamic: name, thumbnail and an int identity that defaults to
     * 0. DynamicInfo also keeps author and authorThumbnail at the top level, independent of this
     * object.
     */
    public static class UserBean {
        private String name;
        private String thumbnail;
        private int identity;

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

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }

    /**
     * Wraps a single boolean checkFlag that starts false. The statistic field itself stays null
     * until setStatistic is called, so readers must check it before calling isCheckFlag.
     */
    public static class StatisticBean {
        private boolean checkFlag;

        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }
    }
}
