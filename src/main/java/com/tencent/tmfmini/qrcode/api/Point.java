/*
 * Holds a found code's four corners as eight flat float fields. It is built from the decoder's
 * flat array, and it is written to and read from a Parcel in the same x0, y0 through y3 order.
 */
package com.tencent.tmfmini.qrcode.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The four corners of a found code, in the pixels of the image it was found in.
 */
public class Point implements Parcelable {
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float x3;
    public float y3;

    public Point() {
    }

    /**
     * From the decoder's corner list x0, y0, x1, y1, x2, y2, x3, y3 (missing values are 0).
     */
    public static Point create(float[] points) {
        Point point = new Point();
        // A null array leaves every corner at 0.
        if (points != null) {
            // Copying into a fresh array of eight pads short input with zeros and ignores extra
            // values. For example, {10, 20, 30} gives x0 = 10, y0 = 20, x1 = 30 and every other
            // field 0.
            float[] p = new float[8];
            System.arraycopy(points, 0, p, 0, Math.min(8, points.length));
            point.x0 = p[0];
            point.y0 = p[1];
            point.x1 = p[2];
            point.y1 = p[3];
            point.x2 = p[4];
            point.y2 = p[5];
            point.x3 = p[6];
            point.y3 = p[7];
        }
        return point;
    }

    protected Point(Parcel in) {
        // Reads in exactly the order writeToParcel writes; changing one without the other shifts
        // every coordinate.
        x0 = in.readFloat();
        y0 = in.readFloat();
        x1 = in.readFloat();
        y1 = in.readFloat();
        x2 = in.readFloat();
        y2 = in.readFloat();
        x3 = in.readFloat();
        y3 = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x0);
        dest.writeFloat(y0);
        dest.writeFloat(x1);
        dest.writeFloat(y1);
        dest.writeFloat(x2);
        dest.writeFloat(y2);
        dest.writeFloat(x3);
        dest.writeFloat(y3);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
