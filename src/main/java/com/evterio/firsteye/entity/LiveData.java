/*
 * Plain holder filled through setters, with every value kept as a String exactly as given and null
 * until set.
 */
package com.evterio.firsteye.entity;

/**
 * A live stream of a detail page: name, replay flag ("isBack"), thumbnail, stream url, id, replay url, type.
 */
public class LiveData {

    private String name;
    /**
     * The replay flag stays as text; nothing here turns it into a boolean.
     */
    private String back;
    private String thumbnail;
    /**
     * Url of the live stream itself; backUrl holds the separate replay address.
     */
    private String stream;
    private String uuid;
    private String backUrl;
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
