/*
 * Holds one article entry as a mutable bean: scalar fields for ids, times, counts and flags, plus
 * lists of nested image and video entries. Each property is a private field with a getter/setter
 * pair that reads or writes it directly with no validation, so values pass through unchanged.
 * Unset int counts read as 0, and unset Strings and lists read as null. The scan flag is the only
 * field with an explicit initial value, false. The two nested static classes follow the same
 * plain-accessor pattern and need no enclosing instance.
 */
package com.evterio.news.model;

import java.util.List;

public class ArticlesListInfo {

    /**
     * Its accessors are isScan/setScan, so under JavaBean naming the property is scan, not isScan.
     */
    private boolean isScan = false;// 是否已经浏览过
    private String src;
    /**
     * The time values utime, pushtime, intime and ctime are raw Strings; nothing in this class
     * parses, compares or orders them.
     */
    private String utime;
    /**
     * Counts such as this one, imageCount, audioCount, likeNum and viewCount are ints that start
     * at 0; the setters accept any int, including negatives, since none of them check.
     */
    private int videoCount;
    private String pageId;
    private String pushtime;
    private String contentType;
    /**
     * Flag-like values here (isChoise, isIndex, isRunIndex, isRelease, isNewFabu, isNew, isPushUp,
     * isFollow) are Strings, not booleans, so compare them with equals; == compares references and
     * can fail for equal text.
     */
    private String isChoise;
    private String isIndex;
    private int imageCount;
    private int audioCount;
    private String jibie;
    private String isRunIndex;
    private String moduleId;
    private String companyid;
    private String isRelease;
    private String title;
    private int weight;
    private String isNewFabu;
    private String userid;
    private String intime;
    private int likeNum;
    private String srclink;
    /**
     * srcType and articleType are ints while contentType is a String, so each needs its own kind
     * of comparison.
     */
    private int srcType;
    private int articleType;
    /**
     * Its accessors are get_id/set_id, so the JavaBean property name is _id.
     */
    private String _id;
    private String ctime;
    private String isFollow;

    /**
     * viewCount is declared below these accessors; field order does not matter in Java, and the
     * value is 0 until set.
     */
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    private int viewCount;
    private String author;
    private String source;
    private String circleId;
    private String thumbnail;
    private int status;
    private String docid;

    /**
     * Kept by reference: setImages stores the caller's list and getImages returns that same list,
     * so a change made through either side is seen by both. The value is null until set, so check
     * for null before iterating.
     */
    private List<ImagesBean> images;

    /**
     * Same reference rule as images: setVideos keeps the given list and getVideos hands it back,
     * and the value is null until set.
     */
    private List<VideosBean> videos;


    private String isNew;
    private String departmentId;
    private String isPushUp;

    public boolean isScan() {
        return isScan;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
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

    public String getIsChoise() {
        return isChoise;
    }

    public void setIsChoise(String isChoise) {
        this.isChoise = isChoise;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public String getJibie() {
        return jibie;
    }

    public void setJibie(String jibie) {
        this.jibie = jibie;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getIsRunIndex() {
        return isRunIndex;
    }

    public void setIsRunIndex(String isRunIndex) {
        this.isRunIndex = isRunIndex;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getIsNewFabu() {
        return isNewFabu;
    }

    public void setIsNewFabu(String isNewFabu) {
        this.isNewFabu = isNewFabu;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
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

    /**
     * Holds four Strings (iname, itype, iurl, describe) with plain accessors and no checks; each
     * is null until set.
     */
    public static class ImagesBean {
        private String iname;
        private String itype;
        private String iurl;
        private String describe;

        public String getIname() {
            return iname;
        }

        public void setIname(String iname) {
            this.iname = iname;
        }

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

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

    /**
     * Holds five Strings (vurl, vname, vh5url, vpcurl, describe), read and written as given; the
     * accessors are in a different order from the fields, which has no effect.
     */
    public static class VideosBean {
        private String vurl;
        private String vname;
        private String vh5url;
        private String describe;
        private String vpcurl;

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getVurl() {
            return vurl;
        }

        public void setVurl(String vurl) {
            this.vurl = vurl;
        }

        public String getVpcurl() {
            return vpcurl;
        }

        public void setVpcurl(String vpcurl) {
            this.vpcurl = vpcurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
