/*
 * Carries one shop item's data and lets Android pass it between components as a Parcelable. The
 * parcel constructor and writeToParcel move the same 17 fields, 13 strings and 4 ints, in one
 * fixed order. CREATOR is the entry Android uses to rebuild objects, and it simply calls the
 * parcel constructor. Getters and setters store and return values as given, with no checks.
 */
package com.evterio.integral.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralShopBean implements Parcelable {

    private String _id;

    private String thumbnail;

    /**
     * Like price and score, this value is kept as text, so comparing or summing values means
     * parsing them first.
     */
    private String originalPrice;

    /**
     * num and visitsNum are plain ints with no range check; negative values pass through the
     * setters and the parcel unchanged.
     */
    private int visitsNum;

    private int num;

    private String commodityId;

    private int platform;

    private String content;

    private String price;

    private String name;

    private String ctime;

    private String tag;

    private String promotionalInfo;

    private int status;

    private String score;

    private String userName;

    private String taobaoToken;

    /**
     * Leaves all strings null and all ints 0 until the setters run.
     */
    public IntegralShopBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel keeps no field names, so
     * a read that is out of step shifts every later value onto the wrong field.
     */
    protected IntegralShopBean(Parcel in) {
        _id = in.readString();
        thumbnail = in.readString();
        originalPrice = in.readString();
        visitsNum = in.readInt();
        num = in.readInt();
        commodityId = in.readString();
        platform = in.readInt();
        content = in.readString();
        price = in.readString();
        name = in.readString();
        ctime = in.readString();
        tag = in.readString();
        promotionalInfo = in.readString();
        status = in.readInt();
        score = in.readString();
        userName = in.readString();
        taobaoToken = in.readString();
    }

    /**
     * Android looks up this public static field to unparcel objects of this type; removing or
     * renaming it makes unparcelling fail.
     */
    public static final Creator<IntegralShopBean> CREATOR = new Creator<IntegralShopBean>() {
        @Override
        public IntegralShopBean createFromParcel(Parcel in) {
            return new IntegralShopBean(in);
        }

        // Gives an array of the requested size with every slot null; it is used when a whole array
        // of beans is read from a parcel.
        @Override
        public IntegralShopBean[] newArray(int size) {
            return new IntegralShopBean[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getVisitsNum() {
        return visitsNum;
    }

    public void setVisitsNum(int visitsNum) {
        this.visitsNum = visitsNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPromotionalInfo() {
        return promotionalInfo;
    }

    public void setPromotionalInfo(String promotionalInfo) {
        this.promotionalInfo = promotionalInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTaobaoToken() {
        return taobaoToken;
    }

    public void setTaobaoToken(String taobaoToken) {
        this.taobaoToken = taobaoToken;
    }

    /**
     * Lists all 17 fields, with strings in quotes and ints bare, so a null string prints as 'null'
     * in quotes, the same as the text null.
     */
    @Override
    public String toString() {
        return "IntegralShopBean{" +
                "_id='" + _id + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", visitsNum=" + visitsNum +
                ", num=" + num +
                ", commodityId='" + commodityId + '\'' +
                ", platform=" + platform +
                ", content='" + content + '\'' +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", ctime='" + ctime + '\'' +
                ", tag='" + tag + '\'' +
                ", promotionalInfo='" + promotionalInfo + '\'' +
                ", status=" + status +
                ", score='" + score + '\'' +
                ", userName='" + userName + '\'' +
                ", taobaoToken='" + taobaoToken + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 17 fields in the order the parcel constructor reads them; a new field needs its
     * write and its read at the same position in both places. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(thumbnail);
        dest.writeString(originalPrice);
        dest.writeInt(visitsNum);
        dest.writeInt(num);
        dest.writeString(commodityId);
        dest.writeInt(platform);
        dest.writeString(content);
        dest.writeString(price);
        dest.writeString(name);
        dest.writeString(ctime);
        dest.writeString(tag);
        dest.writeString(promotionalInfo);
        dest.writeInt(status);
        dest.writeString(score);
        dest.writeString(userName);
        dest.writeString(taobaoToken);
    }
}
