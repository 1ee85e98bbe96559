/*
 * Plain bean for one topic (special): text fields for its identity, labels, thumbnail, links, type
 * marks, creator and updater names and update time, plus numeric thumbnail size, a view count and
 * its sub-special tabs. Every member is a field with a getter and setter, with no logic or checks,
 * so any field can be null or zero when the source left it out. The subSpecial list ties each
 * topic to its SubSpecialBean tabs, and TopicModel and TopicDetailsModel wrap topics of this type.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * A topic (special) with its sub-specials.
 */
public class TopicInfoModel {
    /**
     * The accessors are named get_id and set_id, so under JavaBeans naming the property keeps the
     * name _id with its underscore.
     */
    private String _id;
    private String name;
    private String remark;
    private String thumbnailUrl;
    /**
     * Floats, so dividing one size by the other keeps the fraction: 300f / 400f gives 0.75, where
     * int division would give 0.
     */
    private float thumbnailWidth;
    /**
     * Reads 0.0f when never set, so dividing by it without a check gives Infinity or NaN rather
     * than an exception.
     */
    private float thumbnailHeight;
    private String outerUrl;
    /**
     * Kept as text; the bean does not check its values.
     */
    private String specialType;
    /**
     * Kept as text as well, with no check.
     */
    private String wordMarkType;
    private String companyId;
    /**
     * The four user fields below are stored side by side; nothing here links them or keeps them
     * consistent.
     */
    private String cuserId;
    private String cuserName;
    private String userName;
    private String uuserName;
    /**
     * Raw time text, not parsed here.
     */
    private String utime;
    private String listName;
    private String introductionName;
    private String courseDescription;
    /**
     * A primitive int, so a topic without a count reads 0.
     */
    private int viewCount;
    /**
     * Null until set; each entry is one tab, and at most one is expected to have total set, though
     * nothing here enforces that.
     */
    private List<SubSpecialBean> subSpecial;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public float getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(float thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public float getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(float thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getWordMarkType() {
        return wordMarkType;
    }

    public void setWordMarkType(String wordMarkType) {
        this.wordMarkType = wordMarkType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuserName() {
        return uuserName;
    }

    public void setUuserName(String uuserName) {
        this.uuserName = uuserName;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getIntroductionName() {
        return introductionName;
    }

    public void setIntroductionName(String introductionName) {
        this.introductionName = introductionName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public List<SubSpecialBean> getSubSpecial() {
        return subSpecial;
    }

    public void setSubSpecial(List<SubSpecialBean> subSpecial) {
        this.subSpecial = subSpecial;
    }
}
