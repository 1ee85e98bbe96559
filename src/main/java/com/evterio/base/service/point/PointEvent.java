package com.evterio.base.service.point;

/**
 * Plain data holder with public, mutable fields; any field a constructor does not set stays null.
 */
public class PointEvent {
    public String targetID, url, types , comment ,  videourl;

    /**
     *
     * @param targetID 视频状态传入视频的id，其他状态可以不用
     * @param url      该地址指当前进入的页面，评论的页面视频指视频的地址
     * @param types    进入离开点赞
     *                 comeIn，    //进入
     *                 leave,      //离开
     *                 praise,     //点赞
     *                 comment     //评论
     * @param comment  评论时传入，其他可以不用传入
     * @param videourl  播放视频时传入videoUrl
     */
    public PointEvent(String targetID, String url, String types, String comment , String videourl) {
        this.targetID = targetID;
        this.url = url;
        this.types = types;
        this.comment = comment;
        this.videourl = videourl;
    }

    /**
     * Leaves videourl null; PointEventImp reads videourl only when types is playVideo.
     */
    public PointEvent(String targetID, String url, String types, String comment ) {
        this.targetID = targetID;
        this.url = url;
        this.types = types;
        this.comment = comment;
    }

    /**
     *
     * @param targetID 视频状态传入视频的id，其他状态可以不用
     * @param url      该地址指当前进入的页面，评论的页面视频指视频的地址
     * @param types    进入离开点赞
     *                 comeIn，    //进入
     *                 leave,      //离开
     *                 praise,     //点赞
     *                 comment     //评论
     */
    public PointEvent(String targetID, String url, String types) {
        this.targetID = targetID;
        this.url = url;
        this.types = types;
    }

    /**
     * All fields null; PointEventImp falls back to this when it is given a null event.
     */
    public PointEvent() {
    }
}
