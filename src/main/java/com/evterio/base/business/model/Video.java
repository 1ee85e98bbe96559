/*
 * Parcelable bean whose cover travels as a bare string. writeToParcel flattens screenshot to its
 * vslt or to null, and the Parcel constructor rebuilds a ScreenshotBean only for a non-null
 * string.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a UGC post: vurl the play url, src the source file, vh5url the web play url,
 * screenshot its cover.
 */
public class Video implements Parcelable {
    private String vurl;
    private String src;
    private String vh5url;
    private ScreenshotBean screenshot;

    public Video() {
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }

    public ScreenshotBean getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(ScreenshotBean screenshot) {
        this.screenshot = screenshot;
    }

    /**
     * ScreenshotBean has no Parcel code of its own, so only vslt survives a parcel round trip.
     */
    public static class ScreenshotBean {
        public String vslt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vurl);
        dest.writeString(this.src);
        dest.writeString(this.vh5url);
        // The cover url is carried alone; a null string means no screenshot.
        dest.writeString(this.screenshot == null ? null : this.screenshot.vslt);
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected Video(Parcel in) {
        this.vurl = in.readString();
        this.src = in.readString();
        this.vh5url = in.readString();
        String vslt = in.readString();
        // A screenshot whose vslt was null comes back as no screenshot at all: writing
        // ScreenshotBean with vslt null reads back screenshot == null, not an empty bean.
        if (vslt != null) {
            this.screenshot = new ScreenshotBean();
            this.screenshot.vslt = vslt;
        }
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
