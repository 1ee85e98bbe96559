/*
 * Carries one publish request as plain mutable fields. publishType picks the kind of publish and
 * type the media kind, while source, imgUrl and imgSize describe the media. The rest are ids, text
 * and extra data used by particular kinds. No setter checks or links any other field, so the
 * caller fills the fields that kind needs and leaves the rest null or zero.
 */
package com.evterio.base.model;

import java.util.List;

/**
 * What to publish through {@link com.evterio.base.service.publish.IPublish}: a circle comment, a post,
 * a UGC item or a feedback, with its media.
 */
public class PublishInfo {

    /**
     * One kind per item, since type is a single field; a request cannot mix pictures and video.
     */
    public enum PublishType {
        IMAGES, VIDEO
    }

    // 发布类型：0 UGC（爆料），1 评论帖子，2 模块发帖，3 其他发帖，4 意见反馈
    private int publishType;
    // 媒体类型，纯文字时为空
    private PublishType type;
    private String title;
    private String id;
    private String companyId;
    // 发布者头像
    private String imgPath;
    private String content;
    /**
     * Kept apart from content; neither is derived from the other, so both need setting when both
     * are sent.
     */
    private String contentHtml;
    // 第一个媒体的路径（封面）
    private String imgUrl;
    // 媒体个数
    private int imgSize;
    // 媒体的本地路径
    private List<String> source;
    /**
     * A String, not a boolean; nothing here checks its value, so callers must agree on what it
     * holds.
     */
    private String isCache;
    private String phone;
    private String locationAddress;
    private String parentId;
    private String userId;
    private String commentType;
    private String moduleNamePinyin;
    // UGC 来源
    private String src;
    private String pageType;
    /**
     * Held separately from source; nothing here copies the video path into the media list.
     */
    private String videoLocalPath;
    /**
     * Separate from phone; setting one leaves the other unchanged.
     */
    private String feedbackPhone;
    private String feedbackTag;

    public int getPublishType() {
        return publishType;
    }

    /**
     * No range check: any int is stored, including values outside the kinds listed on the field.
     */
    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public PublishType getType() {
        return type;
    }

    public void setType(PublishType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Not filled from source automatically; callers set it together with setSource.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgSize() {
        return imgSize;
    }

    /**
     * Not computed from source; keep it equal to the size of source when setting the list.
     */
    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    /**
     * Null until setSource is called; callers reading it must handle that.
     */
    public List<String> getSource() {
        return source;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getSource.
     */
    public void setSource(List<String> source) {
        this.source = source;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getModuleNamePinyin() {
        return moduleNamePinyin;
    }

    public void setModuleNamePinyin(String moduleNamePinyin) {
        this.moduleNamePinyin = moduleNamePinyin;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getFeedbackPhone() {
        return feedbackPhone;
    }

    public void setFeedbackPhone(String feedbackPhone) {
        this.feedbackPhone = feedbackPhone;
    }

    public String getFeedbackTag() {
        return feedbackTag;
    }

    public void setFeedbackTag(String feedbackTag) {
        this.feedbackTag = feedbackTag;
    }
}
