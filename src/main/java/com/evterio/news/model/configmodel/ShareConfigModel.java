/*
 * Plain bean for the share settings of the app config: a title, a description and a link, each
 * next to a switch string. The class only stores them; deciding between a configured value and a
 * default is left to the code that reads the switches.
 */
package com.evterio.news.model.configmodel;

/**
 * Share settings of the app config. Each value has a switch kept as text: "0" means the configured
 * value is used.
 */
public class ShareConfigModel {
    private String shareTitle;
    /**
     * Text, not a boolean, so a missing switch stays null rather than "0", and a caller comparing
     * it must handle that.
     */
    private String shareTitleSwitch;
    private String shareDesc;
    /**
     * Read together with shareDesc, like the title pair above.
     */
    private String shareDescSwitch;
    private String shareUrl;
    /**
     * Read together with shareUrl; text like the other two switches.
     */
    private String shareUrlSwitch;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTitleSwitch() {
        return shareTitleSwitch;
    }

    public void setShareTitleSwitch(String shareTitleSwitch) {
        this.shareTitleSwitch = shareTitleSwitch;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareDescSwitch() {
        return shareDescSwitch;
    }

    public void setShareDescSwitch(String shareDescSwitch) {
        this.shareDescSwitch = shareDescSwitch;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrlSwitch() {
        return shareUrlSwitch;
    }

    public void setShareUrlSwitch(String shareUrlSwitch) {
        this.shareUrlSwitch = shareUrlSwitch;
    }
}
