/*
 * Holds one entry as a mutable bean: ids, owner fields, times, display fields, String flags and
 * counters, plus a nested view setting, a comment configuration, a list of LivesBean entries and a
 * String menu. Every accessor reads or writes its field directly with no checks, so unset Strings,
 * beans and lists read as null and unset numbers as 0. Only the _id accessors carry fastjson
 * annotations; every other property name comes from its accessor name. Field declarations are
 * spread among the accessors, which does not affect behaviour.
 */
package com.evterio.news.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/*
 *封装直播房间列表的信息
 */
public class LiveInfoModel {

    /**
     * order is a long, unlike the int counters below, so it keeps values beyond the int range.
     */
    private long order;
    private String listImg;
    private String thumbnail;
    private String startTime;
    private String type;
    private String _id;
    private ViewSetBean viewSet;
    /**
     * isOpen, isVerticalScreen and isDel are Strings, not booleans, so test them with equals
     * rather than ==.
     */
    private String isOpen;
    /**
     * The field is capitalised, but its accessors getH5url/setH5url give the JavaBean property
     * name h5url.
     */
    private String H5url;
    /**
     * companyid here and companyId below are two separate fields, each with its own accessor pair.
     * They are not kept in sync, so setting one leaves the other unchanged.
     */
    private String companyid;
    private String cuserName;
    private String uuserId;
    private String isVerticalScreen;
    private String companyId;
    private String roomName;
    private String cuserId;
    private String utime;
    private String ctime;
    private String isDel;
    private String roomNickname;
    private String roomUrl;
    /**
     * Kept by reference and null until setMenu is called; the getter returns the stored list
     * itself.
     */
    private List<String> menu;

    private int viewCount;
    private int like;
    /**
     * finalPv is a String while viewCount and like are ints; no code here converts between them.
     */
    private String finalPv;

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public String getFinalPv() {
        return finalPv;
    }

    public void setFinalPv(String finalPv) {
        this.finalPv = finalPv;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public String getRoomNickname() {
        return roomNickname;
    }

    public void setRoomNickname(String roomNickname) {
        this.roomNickname = roomNickname;
    }

    public String getIsVerticalScreen() {
        return isVerticalScreen;
    }

    public void setIsVerticalScreen(String isVerticalScreen) {
        this.isVerticalScreen = isVerticalScreen;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
    }



    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }


    /**
     * This nested bean is null until setCommentConfig is called, so getCommentConfig().getState()
     * throws NullPointerException on an unset entry.
     */
    private CommentConfigBean commentConfig;

    public CommentConfigBean getCommentConfig() {
        return commentConfig;
    }

    public void setCommentConfig(CommentConfigBean commentConfig) {
        this.commentConfig = commentConfig;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * template is an int that defaults to 0 when never set.
     */
    private int template;

    /**
     * Placing the annotation on both the getter and the setter pins fastjson's key to _id for both
     * writing and reading.
     */
    @JSONField(name = "_id")
    public String get_id() {
        return _id;
    }

    @JSONField(name = "_id")
    public void set_id(String id) {
        this._id = id;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getH5url() {
        return H5url;
    }

    public void setH5url(String h5url) {
        this.H5url = h5url;
    }



    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }



    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * endTime is declared after its accessors, which is legal, and it reads as null until set.
     */
    private String endTime;


    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String desc;

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    /**
     * viewSet follows the same null rule as commentConfig; check it before reading pvShow or
     * pvBase.
     */
    public ViewSetBean getViewSet() {
        return viewSet;
    }

    public void setViewSet(ViewSetBean viewSet) {
        this.viewSet = viewSet;
    }

    /**
     * Stored and returned by reference, so changing an entry's selection through the returned list
     * changes this object's data.
     */
    private List<LivesBean> lives;


    public List<LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }


    public List<String> getMenu() {
        return menu;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    /**
     * Holds pvShow and pvBase as Strings; nothing here converts them to numbers.
     */
    public static class ViewSetBean {

        private String pvShow;
        private String pvBase;

        public String getPvShow() {
            return pvShow;
        }

        public void setPvShow(String pvShow) {
            this.pvShow = pvShow;
        }

        public String getPvBase() {
            return pvBase;
        }

        public void setPvBase(String pvBase) {
            this.pvBase = pvBase;
        }
    }

    /**
     * Wraps a single String state, which is null until set.
     */
    public static class CommentConfigBean {

        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * One element of lives. Every field except isSelected is a String, and thumbnail through
     * backUrl are declared after the accessors.
     */
    public static class LivesBean {
        private String isBack;
        private String isNew;
        private String stream;
        /**
         * isSelected is a plain boolean that starts false, and its accessors
         * isSelected/setSelected give the JavaBean property name selected.
         */
        private boolean isSelected;
        private String liveType;

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getIsBack() {
            return isBack;
        }

        public void setIsBack(String isBack) {
            this.isBack = isBack;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        private String thumbnail;
        private String uuid;
        private String type;
        private String name;
        private String backUrl;
    }
}
