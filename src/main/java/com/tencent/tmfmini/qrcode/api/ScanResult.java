/*
 * Holds one scanned code and carries it between components as a Parcelable. The Parcel constructor
 * reads the four fields in the same order that writeToParcel writes them. CREATOR rebuilds each
 * instance through that constructor.
 */
package com.tencent.tmfmini.qrcode.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One code found by the scanner: its kind (e.g. "QR_CODE"), its text, the text's charset and its
 * corners (null when unknown).
 */
public class ScanResult implements Parcelable {
    public String typeName;
    public String data;
    public String charset;
    public Point point;

    public ScanResult(String typeName, String data, String charset, Point point) {
        this.typeName = typeName;
        this.data = data;
        this.charset = charset;
        this.point = point;
    }

    /**
     * Reads must follow writeToParcel's order exactly: typeName, data, charset, then point. A
     * field added to one method must go in at the same position in the other, or every later value
     * is read into the wrong field.
     */
    protected ScanResult(Parcel in) {
        typeName = in.readString();
        data = in.readString();
        charset = in.readString();
        point = in.readParcelable(Point.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(data);
        dest.writeString(charset);
        dest.writeParcelable(point, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Shows only the kind and the text; charset and corners are left out.
        return "ScanResult{" + typeName + ", " + data + "}";
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
