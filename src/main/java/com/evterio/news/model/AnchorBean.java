package com.evterio.news.model;

/**
 * A read-aloud voice: type is the voice id, name what the voice sheet shows.
 */
public class AnchorBean {
    private String type;
    private String name;
    private String imgUrl;
    private boolean check;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
