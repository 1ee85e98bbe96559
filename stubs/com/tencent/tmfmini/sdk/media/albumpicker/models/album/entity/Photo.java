// Stand-in of the mini-program SDK's album picker item (outside code not served by Maven): only the members this project uses.
package com.tencent.tmfmini.sdk.media.albumpicker.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image or video: its content uri, display name, MIME type, byte size, pixel size and
 * (videos) duration in ms.
 */
public class Photo implements Parcelable {

    public String name;
    public Uri uri;
    public String type;
    public long size;
    public int width;
    public int height;
    public long duration;

    public Photo(String name, Uri uri, String type, long size, int width, int height, long duration) {
        this.name = name;
        this.uri = uri;
        this.type = type;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        type = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(type);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }
}
