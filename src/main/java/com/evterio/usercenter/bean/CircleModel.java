/*
 * Holds one circle's id, name and logo address as read from JSON; the circle-manager presenter
 * builds these objects and the adapter shows the name and logo.
 */
package com.evterio.usercenter.bean;

/**
 * A circle as getCirclesByFansId lists it for a member, filled by fastjson.
 */
public class CircleModel {

    /**
     * Field names must match the JSON keys, because fastjson fills the object through these
     * setters.
     */
    private String circleId;
    private String circleName;
    private String thumbnail;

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
