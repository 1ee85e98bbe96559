/*
 * Carries a list of LiveVideoModel entries and implements Parcelable. Neither writeToParcel nor
 * the Parcel constructor touches videos, so an instance rebuilt from a parcel starts with videos
 * null.
 */
package com.evterio.news.page.showback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveBackModel implements Parcelable {
    public List<LiveVideoModel> videos;

    public LiveBackModel() {
    }

    protected LiveBackModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }



    /**
     * Parcelable types must expose this CREATOR so Android can rebuild instances and arrays.
     */
    public static final Creator<LiveBackModel> CREATOR = new Creator<LiveBackModel>() {
        @Override
        public LiveBackModel createFromParcel(Parcel in) {
            return new LiveBackModel(in);
        }

        @Override
        public LiveBackModel[] newArray(int size) {
            return new LiveBackModel[size];
        }
    };
}
