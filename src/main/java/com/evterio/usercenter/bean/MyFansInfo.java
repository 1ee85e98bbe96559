package com.evterio.usercenter.bean;

/**
 * A user who follows the current user, as queryFollowByFansId lists it, filled by fastjson.
 */
public class MyFansInfo {

    private String name;
    private String thumbnail;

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
}
