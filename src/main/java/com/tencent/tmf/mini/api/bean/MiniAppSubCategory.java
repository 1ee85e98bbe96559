/*
 * A parcelable sub-category made of a parent id, its own id and a display name, written and read
 * as three strings in that order.
 */
package com.tencent.tmf.mini.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MiniAppSubCategory implements Parcelable {

    /**
     * Both constructors assign all three fields, so these defaults are always replaced, and a
     * parcel can yield null here.
     */
    public String pId = MiniAppCategory.DEFAULT_ID;
    public String id = MiniAppCategory.DEFAULT_ID;
    public String subCategoryName = "";

    public MiniAppSubCategory(String pId, String id, String subCategoryName) {
        this.pId = pId;
        this.id = id;
        this.subCategoryName = subCategoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // MiniAppCategory writes lists of these with writeTypedList and reads them back through
        // CREATOR, so this order must match the Parcel constructor.
        dest.writeString(pId);
        dest.writeString(id);
        dest.writeString(subCategoryName);
    }

    public static final Creator<MiniAppSubCategory> CREATOR = new Creator<MiniAppSubCategory>() {
        public MiniAppSubCategory createFromParcel(Parcel source) {
            return new MiniAppSubCategory(source);
        }

        public MiniAppSubCategory[] newArray(int size) {
            return new MiniAppSubCategory[size];
        }
    };

    public MiniAppSubCategory(Parcel parcel) {
        this.pId = parcel.readString();
        this.id = parcel.readString();
        this.subCategoryName = parcel.readString();
    }

}
