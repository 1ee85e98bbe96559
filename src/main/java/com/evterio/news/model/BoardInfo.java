/*
 * Holds one emergency broadcast as six strings: id, company id, headline, description, level text
 * and a broadcast date string. Each is stored and returned unchanged.
 */
package com.evterio.news.model;

/**
 * An emergency broadcast.
 */
public class BoardInfo {
    private String _id;
    private String companyId;
    /**
     * headline here is private with a getter, unlike the public Headline field that ArticleInfo
     * uses for notices of this kind.
     */
    private String headline;
    private String eventDescription;
    private String eventLevelDes;
    /**
     * The date is kept as a ready-made string; nothing here parses it, so any ordering by it
     * compares text, not dates.
     */
    private String broadcastDateFormated;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getEventLevelDes() {
        return eventLevelDes;
    }

    public void setEventLevelDes(String eventLevelDes) {
        this.eventLevelDes = eventLevelDes;
    }

    public String getBroadcastDateFormated() {
        return broadcastDateFormated;
    }

    public void setBroadcastDateFormated(String broadcastDateFormated) {
        this.broadcastDateFormated = broadcastDateFormated;
    }
}
