/*
 * Holds one carousel page as plain strings plus a subSpecial list: several ids, title and name,
 * thumbnail, src and srclink, three type codes, two URL fields, a remark, an orientation string
 * and creator details. Setters store values as given and getters return them unchanged, the list
 * included. Nothing in this class picks which id or URL applies to a page.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * One page of a new-style carousel: an article (src 1), live (2), topic (3) or link (9).
 */
public class NewBannerInfo {
    /**
     * _id, docid and contentId are three independent ids; none is filled from another here.
     */
    private String _id;
    private String docid;
    private String contentId;
    private String title;
    private String name;
    private String thumbnail;
    /**
     * src is a String, so its codes arrive as text and must be compared as text, for example
     * "1".equals(getSrc()); comparing strings with == tests identity, not value.
     */
    private String src;
    private String srclink;
    /**
     * type, specialType and wordMarkType are separate string codes; nothing here checks their
     * values.
     */
    private String type;
    private String specialType;
    private String wordMarkType;
    /**
     * h5url and outerUrl are independent fields; setting one leaves the other null if it was never
     * set.
     */
    private String h5url;
    private String outerUrl;
    private String remark;
    /**
     * A String, not a boolean, so callers compare its text rather than test a flag.
     */
    private String isVerticalScreen;
    /**
     * companyId, cuserId and userName are kept as given; none is checked or derived here.
     */
    private String companyId;
    private String cuserId;
    private String userName;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<SubSpecialBean> subSpecial;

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

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsVerticalScreen() {
        return isVerticalScreen;
    }

    public void setIsVerticalScreen(String isVerticalScreen) {
        this.isVerticalScreen = isVerticalScreen;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<SubSpecialBean> getSubSpecial() {
        return subSpecial;
    }

    public void setSubSpecial(List<SubSpecialBean> subSpecial) {
        this.subSpecial = subSpecial;
    }
}
