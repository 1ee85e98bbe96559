/*
 * Holds one record as a mutable bean: ids, names, counts, flags, a String time and a long
 * timestamp, and a group of colorfulCloud fields. Each accessor reads or writes its field directly
 * with no checks, so unset Strings, Objects and lists read as null and unset numbers as 0. Field
 * declarations are interleaved with the accessors, which does not affect behaviour.
 */
package com.evterio.news.model;

import java.util.List;

public class MediaNumInfo {

    /**
     * cuserName, like uuserName further down, is typed Object, so it can hold a value of any type.
     * Check its runtime type before casting, or the cast throws ClassCastException.
     */
    private Object cuserName;
    private String cuserId;
    private String isDel;
    private String companyId;
    private String thumbnail;
    private String colorfulCloudName;
    private String colorfulCloudIdCard;
    private String colorfulCloudPhone;
    private String colorfulCloudEmail;
    private String colorfulCloudBusinessLicense;
    /**
     * Kept by reference and null until set; getColorfulCloudAnnex returns the stored list itself,
     * so edits to it change this object.
     */
    private List<String> colorfulCloudAnnex;

    public Object getCuserName() {
        return cuserName;
    }

    public void setCuserName(Object cuserName) {
        this.cuserName = cuserName;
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public String getColorfulCloudIdCard() {
        return colorfulCloudIdCard;
    }

    public void setColorfulCloudIdCard(String colorfulCloudIdCard) {
        this.colorfulCloudIdCard = colorfulCloudIdCard;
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

    public String getColorfulCloudBusinessLicense() {
        return colorfulCloudBusinessLicense;
    }

    public void setColorfulCloudBusinessLicense(String colorfulCloudBusinessLicense) {
        this.colorfulCloudBusinessLicense = colorfulCloudBusinessLicense;
    }

    public List<String> getColorfulCloudAnnex() {
        return colorfulCloudAnnex;
    }

    public void setColorfulCloudAnnex(List<String> colorfulCloudAnnex) {
        this.colorfulCloudAnnex = colorfulCloudAnnex;
    }

    private Object uuserName;
    /**
     * status is an int that defaults to 0, and the setter accepts any value.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    private String position;
    /**
     * isHide is an int while isFollow is a String, so each flag needs its own kind of comparison.
     */
    private int isHide;
    private int contentNum;
    private String _id;
    /**
     * ctime is a String and ctimeStamp a long. They are independent fields, so setting one does
     * not update the other, and they can disagree.
     */
    private String ctime;
    /**
     * volumeOfFollowed and volumeOfAttention are plain int counters that start at 0 and are not
     * checked.
     */
    private int volumeOfFollowed;
    private int volumeOfAttention;
    private String fansId;
    private String nickname;
    private long ctimeStamp;

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Its accessors are get_id/set_id, giving the property name _id. Unlike the same accessors in
     * LiveInfoModel, these carry no annotation.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public int getVolumeOfAttention() {
        return volumeOfAttention;
    }

    public void setVolumeOfAttention(int volumeOfAttention) {
        this.volumeOfAttention = volumeOfAttention;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    private String isFollow;
    /**
     * likeNum is declared here, after its accessors, and it defaults to 0.
     */
    private int likeNum;


    public Object getUuserName() {
        return uuserName;
    }

    public void setUuserName(Object uuserName) {
        this.uuserName = uuserName;
    }


    /**
     * authenticate is a String that is stored and returned as given, with no checks.
     */
    public String getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(String authenticate) {
        this.authenticate = authenticate;
    }

    private String authenticate;


    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    private String appCode;

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }


}
