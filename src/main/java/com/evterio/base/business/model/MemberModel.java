package com.evterio.base.business.model;

/**
 * A member of a circle, shown in the circle header.
 */
public class MemberModel {
    private String memberName;
    private String thumbnail;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
