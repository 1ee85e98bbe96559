/*
 * Holds one channel's identifiers, display name, lock and default flags, outer URL and tab
 * position, and flattens them into a Parcel so pages can receive the channel through a Bundle.
 * writeToParcel writes every field and the Parcel constructor reads each one back in the same
 * order: the fourteen strings first and the int position last. CREATOR is the entry point Android
 * uses to rebuild instances.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel (tab) of the home or news pages, parsed from the menu list and handed to pages in
 * Bundles. oldPageId keeps the server's pageId when the remark of a new_product channel
 * replaces it; position is the tab index set by the pager adapter.
 */
public class ChannelItem implements Parcelable {
    private String _id;
    private String name;
    private String pageId;
    private String oldPageId;
    private String companyId;
    private String productId;
    private String companyName;
    private String type;
    /**
     * isLock and isDefault are strings rather than booleans, so callers compare text values; this
     * class does no conversion.
     */
    private String isLock;
    private String isDefault;
    private String outerUrl;
    private String cuserId;
    private String remark;
    private String circleId;
    /**
     * Defaults to 0 until setPosition is called. The value survives parceling because it is
     * written as the last int.
     */
    private int position;

    public ChannelItem() {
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

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getOldPageId() {
        return oldPageId;
    }

    /**
     * Setting oldPageId does not touch pageId; keeping the two in step is up to the caller.
     */
    public void setOldPageId(String oldPageId) {
        this.oldPageId = oldPageId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: each writeString here pairs with the readString at the
        // same index in the Parcel constructor, and a null string round-trips as null.
        dest.writeString(this._id);
        dest.writeString(this.name);
        dest.writeString(this.pageId);
        dest.writeString(this.oldPageId);
        dest.writeString(this.companyId);
        dest.writeString(this.productId);
        dest.writeString(this.companyName);
        dest.writeString(this.type);
        dest.writeString(this.isLock);
        dest.writeString(this.isDefault);
        dest.writeString(this.outerUrl);
        dest.writeString(this.cuserId);
        dest.writeString(this.remark);
        dest.writeString(this.circleId);
        dest.writeInt(this.position);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; reordering either side
     * without the other shifts every later value into the wrong field.
     */
    protected ChannelItem(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
        this.pageId = in.readString();
        this.oldPageId = in.readString();
        this.companyId = in.readString();
        this.productId = in.readString();
        this.companyName = in.readString();
        this.type = in.readString();
        this.isLock = in.readString();
        this.isDefault = in.readString();
        this.outerUrl = in.readString();
        this.cuserId = in.readString();
        this.remark = in.readString();
        this.circleId = in.readString();
        this.position = in.readInt();
    }

    /**
     * Android finds this public static final field by the name CREATOR when unmarshalling;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel source) {
            return new ChannelItem(source);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            return new ChannelItem[size];
        }
    };
}
