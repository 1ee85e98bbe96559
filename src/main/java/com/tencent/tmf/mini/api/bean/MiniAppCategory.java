/*
 * Holds one top-level category with its secondary names and sub-category objects, and moves them
 * through an Android Parcel. Writing always emits four values in a fixed order. Reading takes all
 * four when the parcel is larger than two bytes, and otherwise rebuilds the sub-categories from
 * the secondary names.
 */
package com.tencent.tmf.mini.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiniAppCategory implements Parcelable {

    public static final String DEFAULT_ID = "0";

    public String firstCategory;
    public String[] secondaryCategories;
    /**
     * The empty constructor and the short parcel path both leave this at DEFAULT_ID.
     */
    public String categoryId = DEFAULT_ID;
    public List<MiniAppSubCategory> subCategories;

    public MiniAppCategory() {

    }

    public MiniAppCategory(String firstCategory, String[] secondaryCategories, String categoryId, List<MiniAppSubCategory> subCategoryList) {
        this.firstCategory = firstCategory;
        // The array is cloned and each sub-category is rebuilt as a new object, so later edits to
        // the caller's array or list do not reach this one; a null list leaves subCategories null.
        this.secondaryCategories = secondaryCategories.clone();
        this.categoryId = categoryId;
        if (null != subCategoryList) {
            this.subCategories = new ArrayList<>();
            for (MiniAppSubCategory subcategory : subCategoryList) {
                this.subCategories.add(new MiniAppSubCategory(subcategory.pId, subcategory.id, subcategory.subCategoryName));
            }
        }
    }

    @Override
    public String toString() {
        return "MiniAppCategory{" +
                "firstCategory='" + firstCategory + '\'' +
                ", secondaryCategories=" + Arrays.toString(secondaryCategories) +
                ", categoryId=" + categoryId +
                ", secondaryCategories=" + subCategories +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MiniAppCategory(Parcel parcel) {
        firstCategory = parcel.readString();
        secondaryCategories = parcel.createStringArray();
        // A parcel of two bytes or fewer takes the fallback: categoryId becomes DEFAULT_ID, and
        // each secondary name becomes a sub-category with both ids set to DEFAULT_ID.
        if (parcel.dataSize() > 2) {
            categoryId = parcel.readString();
            subCategories = parcel.createTypedArrayList(MiniAppSubCategory.CREATOR);
        } else {
            categoryId = MiniAppCategory.DEFAULT_ID;
            List<MiniAppSubCategory> temp = new ArrayList<>();
            // Without secondary names, subCategories is left null.
            if (null == secondaryCategories) {
                return;
            }
            for (String category : secondaryCategories) {
                MiniAppSubCategory miniAppSubCategory = new MiniAppSubCategory(MiniAppCategory.DEFAULT_ID,MiniAppCategory.DEFAULT_ID, category);
                temp.add(miniAppSubCategory);
            }
            subCategories = temp;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: first name, secondary names, id, then
        // sub-categories.
        dest.writeString(firstCategory);
        dest.writeStringArray(secondaryCategories);
        dest.writeString(categoryId);
        dest.writeTypedList(subCategories);
    }

    public static final Creator<MiniAppCategory> CREATOR = new Creator<MiniAppCategory>() {
        public MiniAppCategory createFromParcel(Parcel source) {
            return new MiniAppCategory(source);
        }

        public MiniAppCategory[] newArray(int size) {
            return new MiniAppCategory[size];
        }
    };

}
