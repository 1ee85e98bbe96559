package com.evterio.firsteye.model;

/**
 * 线上爆料主播: one entry of the app config's "onlineVoice" list (compared by type, name and imgUrl).
 */
public class AnchorBean {
    private String type;
    private String name;
    private String imgUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
