/*
 * Holds one picture URL as a Parcelable so it can be placed in a Bundle; writeToParcel writes its
 * single field and the Parcel constructor reads it back.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a UGC post.
 */
public class Image implements Parcelable {
    private String iurl;

    public Image() {
    }

    public String getIurl() {
        return iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iurl);
    }

    protected Image(Parcel in) {
        this.iurl = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling. It belongs to a different
     * type from the nested DynamicInfo.Image, which has no Parcel support.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
