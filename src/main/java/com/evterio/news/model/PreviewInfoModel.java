/*
 * Plain bean for one preview clip of a live room: its name, creation time, thumbnail, clip address
 * and a play flag.
 */
package com.evterio.news.model;

/**
 * A preview clip of a live room.
 */
public class PreviewInfoModel {
    private String name;
    /**
     * Kept as received text; nothing here parses it.
     */
    private String ctime;
    private String thumbURL;
    private String vh5url;
    /**
     * A primitive, so a clip whose flag was never set reads false rather than null.
     */
    private boolean play;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
