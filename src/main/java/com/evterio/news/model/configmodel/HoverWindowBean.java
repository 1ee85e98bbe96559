package com.evterio.news.model.configmodel;

/**
 * Floating window of the home page (app config "hoverWindow", kept as JSON under the preference
 * "app_hover_window"). src says what a tap opens: "0" the jumpLink, "1" the article docid, "2" the
 * live docid, "3" the topic docid.
 */
public class HoverWindowBean {
    private boolean open;
    private String img;
    private String src;
    private String docid;
    private String jumpLink;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
