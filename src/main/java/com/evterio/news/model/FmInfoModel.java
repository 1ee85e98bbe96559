/*
 * Mutable bean with four String properties, each exposed through a getter/setter pair with no
 * checks; unset ones read as null.
 */
package com.evterio.news.model;

public class FmInfoModel {

    private String _id;
    private String roomName;
    private String H5url;
    private String type;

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

    public String getH5url() {
        return H5url;
    }

    /**
     * The field is H5url but the accessors are getH5url/setH5url, so the JavaBean property name is
     * h5url.
     */
    public void setH5url(String h5url) {
        H5url = h5url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
