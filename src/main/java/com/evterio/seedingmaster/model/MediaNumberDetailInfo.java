/*
 * A mutable data holder for one media account's details: ids, profile texts, counters, creation
 * time and a list of attachment strings. Every field is private and reached only through its own
 * getter and setter. These store and return values as given, with no checks or conversion. A
 * reader therefore sees exactly what the last setter wrote, or the Java default (null or 0) if no
 * setter was called.
 */
package com.evterio.seedingmaster.model;

import java.util.List;

public class MediaNumberDetailInfo {
    private String _id;
    private String companyId;
    private String fansId;
    private String thumbnail;
    private String nickname;
    private String colorfulCloudBackGround;
    private String colorfulCloudName;
    private String colorfulCloudPhone;
    private String colorfulCloudEmail;
    private String colorfulCloudIdCard;
    private String colorfulCloudBusinessLicense;
    /**
     * volumeOfAttention, volumeOfFollowed, status, likeNum, contentNum and identity are ints, so
     * an unset value reads as 0 rather than as missing.
     */
    private int volumeOfAttention;
    private int volumeOfFollowed;
    private int status;
    private String cuserId;
    private String appCode;
    /**
     * Creation time is carried twice, as the String ctime and the long ctimeStamp. No setter
     * derives one from the other, so both must be set to keep them consistent.
     */
    private String ctime;
    private long ctimeStamp;
    /**
     * isDel is stored as a String, not a boolean, so null and any text value pass through
     * unchanged.
     */
    private String isDel;
    private String uuserName;
    private String cuserName;
    /**
     * setColorfulCloudAnnex keeps the list reference it is given and getColorfulCloudAnnex returns
     * that same object, so a change made through either side is seen by both.
     */
    private List<String> colorfulCloudAnnex;
    private int likeNum;
    private int contentNum;
    private int identity;
    private String userDesc;

    /**
     * getCompanyid and setCompanyid work on the field companyid declared below, which is separate
     * from companyId. Writing one leaves the other unchanged.
     */
    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    /**
     * Declared after its accessors; field order has no effect in Java, so it starts as null like
     * the fields above.
     */
    private String companyid;

    public String getColorfulCloudBackGround() {
        return colorfulCloudBackGround;
    }

    public void setColorfulCloudBackGround(String colorfulCloudBackGround) {
        this.colorfulCloudBackGround = colorfulCloudBackGround;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    /**
     * profiles does not appear in the field block at the top and is reached only through
     * getProfiles and setProfiles.
     */
    private String profiles;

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

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public String getColorfulCloudPhone() {
        return colorfulCloudPhone;
    }

    public void setColorfulCloudPhone(String colorfulCloudPhone) {
        this.colorfulCloudPhone = colorfulCloudPhone;
    }

    public String getColorfulCloudEmail() {
        return colorfulCloudEmail;
    }

    public void setColorfulCloudEmail(String colorfulCloudEmail) {
        this.colorfulCloudEmail = colorfulCloudEmail;
    }

    public String getColorfulCloudIdCard() {
        return colorfulCloudIdCard;
    }

    public void setColorfulCloudIdCard(String colorfulCloudIdCard) {
        this.colorfulCloudIdCard = colorfulCloudIdCard;
    }

    public String getColorfulCloudBusinessLicense() {
        return colorfulCloudBusinessLicense;
    }

    public void setColorfulCloudBusinessLicense(String colorfulCloudBusinessLicense) {
        this.colorfulCloudBusinessLicense = colorfulCloudBusinessLicense;
    }

    public int getVolumeOfAttention() {
        return volumeOfAttention;
    }

    public void setVolumeOfAttention(int volumeOfAttention) {
        this.volumeOfAttention = volumeOfAttention;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getUuserName() {
        return uuserName;
    }

    public void setUuserName(String uuserName) {
        this.uuserName = uuserName;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public List<String> getColorfulCloudAnnex() {
        return colorfulCloudAnnex;
    }

    public void setColorfulCloudAnnex(List<String> colorfulCloudAnnex) {
        this.colorfulCloudAnnex = colorfulCloudAnnex;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * userDesc is plain text passed through unchanged; like every String field here, it reads as
     * null until set.
     */
    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}
