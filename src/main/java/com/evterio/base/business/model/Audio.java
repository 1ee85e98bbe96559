/*
 * Holds one audio URL and makes it Parcelable, so an Audio can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor move the single string, and CREATOR rebuilds instances.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio of a UGC post or content item.
 */
public class Audio implements Parcelable {
    private String aurl;

    public Audio() {
    }

    public String getAurl() {
        return aurl;
    }

    public void setAurl(String aurl) {
        this.aurl = aurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write must stay in step with the Parcel constructor: a field added here needs a
        // matching read at the same position there.
        dest.writeString(this.aurl);
    }

    protected Audio(Parcel in) {
        this.aurl = in.readString();
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel source) {
            return new Audio(source);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
