/*
 * Holds one post's id, type, text, publisher, time, module, status and media lists, and implements
 * Parcelable so a post can be handed to another page in an Intent or Bundle. writeToParcel emits
 * twelve strings, then two ints, then three string lists, and the Parcel constructor reads them
 * back in the same sequence. CREATOR is how Android rebuilds a PostModel from that stream.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A post of a module (anchor or radio room), parsed from the post lists and passed to the
 * detail pages as a Parcelable.
 */
public class PostModel implements Parcelable {
    private String postId;
    private String type;
    private String content;
    private String releaseName;
    private String releasePortrait;
    private String releaseType;
    private String userId;
    private String userName;
    private String ctime;
    private String moduleId;
    private String remark;
    /**
     * status_zh is stored next to the int status but is not derived from it here, so the two can
     * disagree if only one is set.
     */
    private String status_zh;
    private int status;
    private int likeNum;
    /**
     * The three lists hold plain strings; each stays null until its setter is called.
     */
    private List<String> parents;
    private List<String> images;
    private List<String> videos;

    public PostModel() {
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getReleasePortrait() {
        return releasePortrait;
    }

    public void setReleasePortrait(String releasePortrait) {
        this.releasePortrait = releasePortrait;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public List<String> getParents() {
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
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
        // The order here is the wire format. Each write must match the read at the same step in
        // the Parcel constructor, or every later field is read from the wrong bytes.
        dest.writeString(this.postId);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.releaseName);
        dest.writeString(this.releasePortrait);
        dest.writeString(this.releaseType);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.ctime);
        dest.writeString(this.moduleId);
        dest.writeString(this.remark);
        dest.writeString(this.status_zh);
        // The two ints come after all the strings; a string field added before them shifts these
        // reads, so both methods must change together.
        dest.writeInt(this.status);
        dest.writeInt(this.likeNum);
        // writeStringList records a null list differently from an empty one, so a null parents,
        // images or videos list comes back as null rather than empty.
        dest.writeStringList(this.parents);
        dest.writeStringList(this.images);
        dest.writeStringList(this.videos);
    }

    protected PostModel(Parcel in) {
        this.postId = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.releaseName = in.readString();
        this.releasePortrait = in.readString();
        this.releaseType = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.ctime = in.readString();
        this.moduleId = in.readString();
        this.remark = in.readString();
        this.status_zh = in.readString();
        this.status = in.readInt();
        this.likeNum = in.readInt();
        // createStringArrayList builds new ArrayList instances, so a restored post never shares
        // its lists with the object that was written.
        this.parents = in.createStringArrayList();
        this.images = in.createStringArrayList();
        this.videos = in.createStringArrayList();
    }

    /**
     * This field must stay public static final and named CREATOR for Android to find it; newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Creator<PostModel> CREATOR = new Creator<PostModel>() {
        @Override
        public PostModel createFromParcel(Parcel source) {
            return new PostModel(source);
        }

        @Override
        public PostModel[] newArray(int size) {
            return new PostModel[size];
        }
    };
}
