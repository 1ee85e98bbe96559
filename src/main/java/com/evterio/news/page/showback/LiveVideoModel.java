/*
 * Plain data holder for one live-replay video record: identifiers, a name, two video URLs, a
 * thumbnail URL and the creation time. Every field is private and reached only through a getter
 * and setter pair named after it, including get_id and set_id for _id. No field is checked or
 * derived from another, so the holder stores whatever values it is given.
 */
package com.evterio.news.page.showback;

public class LiveVideoModel {

    private String _id;
    private String companyId;
    /**
     * cdnUrl and liveReviewUrl are separate fields, and nothing here chooses between them or falls
     * back from one to the other.
     */
    private String cdnUrl;
    private String liveReviewUrl;
    private String name;
    private String liveRoomId;
    /**
     * The creation time is held twice, as the string ctime and the long ctimeStamp, and nothing
     * keeps the two consistent.
     */
    private String ctime;
    private String appCode;
    private String cuserId;
    /**
     * Held as a String, not a boolean, so callers compare its text.
     */
    private String isDel;
    private String channelId;
    private String thumbnailUrl;
    private long ctimeStamp;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getLiveReviewUrl() {
        return liveReviewUrl;
    }

    public void setLiveReviewUrl(String liveReviewUrl) {
        this.liveReviewUrl = liveReviewUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }
}
