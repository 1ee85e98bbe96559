/*
 * Holds one user-generated content record as plain fields with getters and setters, and lets it
 * cross Android component boundaries through Parcelable. writeToParcel and the Parcel constructor
 * walk the same fixed field sequence, so the two must be edited together. The framework reaches
 * that constructor through CREATOR. Only part of the fields are parceled: companyId, commentNum,
 * docId and releaseName stay in memory and come back as null or 0 in a rebuilt copy. The nested
 * CibiaoBean follows the same pattern for an id and name pair.
 */
package com.evterio.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterio.base.business.model.Audio;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;

import java.util.List;

public class UgcModel implements Parcelable{

    /**
     * Separate from companyid below despite the similar name; each has its own getter and setter,
     * and only companyid is written to the parcel.
     */
    private String companyId;
    /**
     * A plain int that defaults to 0 like likeNum, but unlike likeNum it is not parceled.
     */
    private int commentNum;
    /**
     * Distinct from docid; setting one leaves the other unchanged, and only docid survives
     * parceling.
     */
    private String docId;
    private int likeNum;
    private String indexid;
    private String userid;
    private String source;
    private String thumbnail;
    private String srcontent;
    private String title;
    private String isRelease;
    private String ctime;
    private String summary;
    private String utime;
    private int weight;
    private String _id;
    private String docid;
    private String isNew;
    private String appcode;
    private int status;
    private String vocabulary;
    private String servicecode;
    private String companyid;
    private String isIndex;
    private String pushtime;
    private int repetnum;
    private String intime;
    private String author;
    /**
     * These lists may be null; writeTypedList writes a -1 length for null and createTypedArrayList
     * turns that back into null, so null and empty stay distinguishable across a parcel.
     */
    private List<Image> images;
    private List<Audio> audios;
    private List<Video> videos;
    private String ugc_name;
    private String ugc_headimgurl;
    private String ugc_userId;
    private String ugc_phone;
    /**
     * Has accessors but is not written to the parcel, so a rebuilt copy holds null here.
     */
    private String releaseName;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getUgc_name() {
        return ugc_name;
    }

    public void setUgc_name(String ugc_name) {
        this.ugc_name = ugc_name;
    }

    public String getUgc_headimgurl() {
        return ugc_headimgurl;
    }

    public void setUgc_headimgurl(String ugc_headimgurl) {
        this.ugc_headimgurl = ugc_headimgurl;
    }

    public String getUgc_userId() {
        return ugc_userId;
    }

    public void setUgc_userId(String ugc_userId) {
        this.ugc_userId = ugc_userId;
    }

    public String getUgc_phone() {
        return ugc_phone;
    }

    public void setUgc_phone(String ugc_phone) {
        this.ugc_phone = ugc_phone;
    }

    public String getIndexid() {
        return indexid;
    }

    public void setIndexid(String indexid) {
        this.indexid = indexid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(String isRelease) {
        this.isRelease = isRelease;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(String vocabulary) {
        this.vocabulary = vocabulary;
    }

    public String getServicecode() {
        return servicecode;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public int getRepetnum() {
        return repetnum;
    }

    public void setRepetnum(int repetnum) {
        this.repetnum = repetnum;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this model.
     */
    public List<Image> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference as it is, without copying it.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }


    /**
     * Writes ints, strings and typed lists in one fixed sequence with no field tags. The Parcel
     * constructor reads by position only, so reordering, adding or removing a write here without
     * the same change there shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings are interleaved, so each readInt must sit exactly where its writeInt
        // sat or a string read will consume int data.
        dest.writeInt(this.likeNum);
        dest.writeString(this.indexid);
        dest.writeString(this.userid);
        dest.writeString(this.source);
        dest.writeString(this.thumbnail);
        dest.writeString(this.srcontent);
        dest.writeString(this.title);
        dest.writeString(this.isRelease);
        dest.writeString(this.ctime);
        dest.writeString(this.summary);
        dest.writeString(this.utime);
        dest.writeInt(this.weight);
        dest.writeString(this._id);
        dest.writeString(this.docid);
        dest.writeString(this.isNew);
        dest.writeString(this.appcode);
        dest.writeInt(this.status);
        dest.writeString(this.vocabulary);
        dest.writeString(this.servicecode);
        dest.writeString(this.companyid);
        dest.writeString(this.isIndex);
        dest.writeString(this.pushtime);
        dest.writeInt(this.repetnum);
        dest.writeString(this.intime);
        dest.writeString(this.author);
        // Each element is written through its own writeToParcel, which is why Image, Audio and
        // Video must be Parcelable.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.audios);
        dest.writeTypedList(this.videos);
        // The four ugc_ fields come after the lists, so the reader must also take them last.
        dest.writeString(this.ugc_name);
        dest.writeString(this.ugc_headimgurl);
        dest.writeString(this.ugc_userId);
        dest.writeString(this.ugc_phone);
    }

    /**
     * Leaves every String and list null and every int 0 until setters fill them.
     */
    public UgcModel() {
    }

    /**
     * Mirrors writeToParcel with one read per write in the same sequence. For example, thumbnail
     * is the fifth value written after likeNum, indexid, userid and source, so the fifth read must
     * assign thumbnail.
     */
    protected UgcModel(Parcel in) {
        this.likeNum = in.readInt();
        this.indexid = in.readString();
        this.userid = in.readString();
        this.source = in.readString();
        this.thumbnail = in.readString();
        this.srcontent = in.readString();
        this.title = in.readString();
        this.isRelease = in.readString();
        this.ctime = in.readString();
        this.summary = in.readString();
        this.utime = in.readString();
        this.weight = in.readInt();
        this._id = in.readString();
        this.docid = in.readString();
        this.isNew = in.readString();
        this.appcode = in.readString();
        this.status = in.readInt();
        this.vocabulary = in.readString();
        this.servicecode = in.readString();
        this.companyid = in.readString();
        this.isIndex = in.readString();
        this.pushtime = in.readString();
        this.repetnum = in.readInt();
        this.intime = in.readString();
        this.author = in.readString();
        // createTypedArrayList uses each element type's CREATOR to build a new ArrayList, so the
        // restored lists are fresh objects rather than the sender's.
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.audios = in.createTypedArrayList(Audio.CREATOR);
        this.videos = in.createTypedArrayList(Video.CREATOR);
        this.ugc_name = in.readString();
        this.ugc_headimgurl = in.readString();
        this.ugc_userId = in.readString();
        this.ugc_phone = in.readString();
    }

    /**
     * Returning 0 tells the framework the parcel holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this public static CREATOR field to rebuild instances;
     * createFromParcel simply delegates to the protected Parcel constructor.
     */
    public static final Creator<UgcModel> CREATOR = new Creator<UgcModel>() {
        @Override
        public UgcModel createFromParcel(Parcel source) {
            return new UgcModel(source);
        }

        @Override
        public UgcModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new UgcModel[size];
        }
    };

    /**
     * A two-string Parcelable holder nested in UgcModel. It is parceled on its own, since no field
     * of UgcModel holds one.
     */
    public static class CibiaoBean implements Parcelable {

        private String cbid;
        private String cbname;

        public String getCbid() {
            return cbid;
        }

        public void setCbid(String cbid) {
            this.cbid = cbid;
        }

        public String getCbname() {
            return cbname;
        }

        public void setCbname(String cbname) {
            this.cbname = cbname;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // cbid is written before cbname, and the Parcel constructor reads them in that same
            // order.
            dest.writeString(this.cbid);
            dest.writeString(this.cbname);
        }

        public CibiaoBean() {
        }

        /**
         * These positional reads must match the two writes in writeToParcel.
         */
        protected CibiaoBean(Parcel in) {
            this.cbid = in.readString();
            this.cbname = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CibiaoBean> CREATOR = new Creator<CibiaoBean>() {
            @Override
            public CibiaoBean createFromParcel(Parcel source) {
                return new CibiaoBean(source);
            }

            @Override
            public CibiaoBean[] newArray(int size) {
                return new CibiaoBean[size];
            }
        };
    }

}
