package com.evterio.usercenter.bean;

/**
 * A user found by the member search of a circle, filled by fastjson. circleStatus is the user's
 * standing in that circle: "1" member, "0" invited, "2" neither (may be invited). identity is a
 * number sent back as such when inviting.
 */
public class FansInfo {

    private String _id;
    private String name;
    private String thumbnail;
    private String identity;
    private String circleStatus;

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getCircleStatus() {
        return circleStatus;
    }

    public void setCircleStatus(String circleStatus) {
        this.circleStatus = circleStatus;
    }
}
