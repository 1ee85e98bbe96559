package com.evterio.usercenter.model;

/**
 * One collected or browsed item as the collection and browse-history lists return it, filled by
 * fastjson. type tells which detail screen opens it ("CLOUDTYPE" article, "LIVETYPE" live room,
 * "VIDEO" video); beFollowedId is that item's id; ctime is when it was collected or viewed
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class CollectionModel {

    private String type;
    private String beFollowedId;
    private String beFollowedName;
    private String thumbnail;
    private String author;
    private String ctime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBeFollowedId() {
        return beFollowedId;
    }

    public void setBeFollowedId(String beFollowedId) {
        this.beFollowedId = beFollowedId;
    }

    public String getBeFollowedName() {
        return beFollowedName;
    }

    public void setBeFollowedName(String beFollowedName) {
        this.beFollowedName = beFollowedName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
