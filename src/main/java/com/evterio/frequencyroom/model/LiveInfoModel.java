package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.TvBroadModel;

import java.util.List;

/**
 * A live room as the live lists send it: a TV channel of the live bar or of the TV grid, whose
 * first stream is the one that plays.
 */
public class LiveInfoModel extends TvBroadModel {
    private String _id;
    private String roomName;
    private String thumbnail;
    private String type;
    private List<LivesBean> lives;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * "stream" (video live) or "imgText" (image-text live).
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }

    /**
     * One stream of the room.
     */
    public static class LivesBean {
        private String name;
        private String thumbnail;
        private String stream;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }
    }
}
