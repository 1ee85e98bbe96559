package com.evterio.firsteye.ui.fragment.ugcUpload.entity;

/**
 * One tile of the picker: a file path ("img" and "vid" for the two capture tiles) and whether it
 * is picked.
 */
public class MediaModel {

    public String url;
    private boolean check;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
