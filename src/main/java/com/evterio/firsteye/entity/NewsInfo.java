/*
 * Plain holder for one feed row, filled through setters: most values are Strings kept as given,
 * order and position are ints that start at 0, and two lists carry the row's picture urls and
 * nested rows. Getters hand back the stored values and lists themselves, with no copies made.
 */
package com.evterio.firsteye.entity;

import java.util.ArrayList;

/**
 * One row of a legacy feed; newsType is one of the PageViewListAdapter row types.
 */
public class NewsInfo {

    private String id;
    private String title;
    private String picUrl;
    private String contextType;
    private String date;
    /**
     * A count kept as text, so nothing here parses or checks it.
     */
    private String hotNum;
    private String newsType;
    private String newsUrl;
    private String source;
    private String state;
    private String h5Type;
    private String h5ContentUrl;
    private String videoPath;
    /**
     * Both ints default to 0 when never set, so a row without them reads as order 0 at position 0.
     */
    private int order;
    private int position;
    /**
     * Null until setmPicList runs, so a row whose list was never set holds null rather than an
     * empty list.
     */
    private ArrayList<String> mPicList;
    /**
     * Rows of this same type nested inside this one, so a row can carry a list of child rows.
     */
    private ArrayList<NewsInfo> liveList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHotNum() {
        return hotNum;
    }

    public void setHotNum(String hotNum) {
        this.hotNum = hotNum;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getH5Type() {
        return h5Type;
    }

    public void setH5Type(String h5Type) {
        this.h5Type = h5Type;
    }

    public String getH5ContentUrl() {
        return h5ContentUrl;
    }

    public void setH5ContentUrl(String h5ContentUrl) {
        this.h5ContentUrl = h5ContentUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the stored list itself: adding to or clearing it changes this row.
     */
    public ArrayList<String> getmPicList() {
        return mPicList;
    }

    /**
     * Keeps the caller's list without copying, so later changes by the caller show up here.
     */
    public void setmPicList(ArrayList<String> mPicList) {
        this.mPicList = mPicList;
    }

    public ArrayList<NewsInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<NewsInfo> liveList) {
        this.liveList = liveList;
    }

}
