/*
 * Adds an id, name, remark, thumbnail URL and description to whatever TvBroadModel declares, each
 * as a string with a plain getter and setter.
 */
package com.evterio.base.business.model;

/**
 * An app module (anchor column or audio live room). remark holds the module's stream path.
 */
public class ModuleModel extends TvBroadModel {
    /**
     * _id is kept as a string, and no field here is validated or derived from another.
     */
    private String _id;
    private String name;
    private String remark;
    private String thumbnailUrl;
    private String describe;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
