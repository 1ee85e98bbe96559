/*
 * A plain bean that fastjson fills through its setters from each element of a list's data.results
 * array. Fields missing from the JSON stay null, and memberCount stays 0.
 */
package com.evterio.seedingmaster.model;

/**
 * A circle as the circle lists return it (fastjson). The full and search lists carry the circle id
 * in "_id"; the joined list ("我的名堂") carries it in "circleId".
 */
public class CircleListInfo {
    /**
     * The leading underscore matches the JSON key, so fastjson maps "_id" through set_id.
     */
    private String _id;
    private String circleId;
    private String circleName;
    private String companyId;
    private String coverPhoto;
    private String description;
    /**
     * An absent count reads as 0, the int default.
     */
    private int memberCount;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
