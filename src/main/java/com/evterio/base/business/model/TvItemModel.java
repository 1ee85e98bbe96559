/*
 * Channel bean that can be passed between Android components as a Parcel. writeToParcel writes the
 * seven strings and then the play flag as one byte, and the protected Parcel constructor reads
 * them back in that same order. CREATOR calls that constructor to rebuild the object.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A TV or radio channel of the watch/listen lists; play marks the row being played.
 */
public class TvItemModel implements Parcelable {
    private String _id;
    private String name;
    private String thumbUrl;
    private String videoUrl;
    private String radioUrl;
    private String introduce;
    private String typeName;
    /**
     * Written as byte 1 or 0, and read back as true for any non-zero byte.
     */
    private boolean play;

    /**
     * Public no-arg constructor for building a channel field by field; the Parcel constructor
     * stays protected and is reached through CREATOR.
     */
    public TvItemModel() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly. A field added in only one place,
        // or at a different position, makes every later read land in the wrong member.
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.radioUrl);
        dest.writeString(this.introduce);
        dest.writeString(this.typeName);
        dest.writeByte(this.play ? (byte) 1 : (byte) 0);
    }

    protected TvItemModel(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        this.thumbUrl = in.readString();
        this.videoUrl = in.readString();
        this.radioUrl = in.readString();
        this.introduce = in.readString();
        this.typeName = in.readString();
        this.play = in.readByte() != 0;
    }

    /**
     * The static CREATOR field that Parcelable requires; newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<TvItemModel> CREATOR = new Creator<TvItemModel>() {
        @Override
        public TvItemModel createFromParcel(Parcel source) {
            return new TvItemModel(source);
        }

        @Override
        public TvItemModel[] newArray(int size) {
            return new TvItemModel[size];
        }
    };
}
