/*
 * Holds one exchange record as three strings with bean-style getters and setters: a remark saying
 * what was exchanged, the creation time and the thumbnail string, all kept as given, with no
 * parsing or checks.
 */
package com.evterio.integral.model;

/**
 * One exchange: what was exchanged (remark), when, and the goods' picture.
 */
public class ExchangeRecordBean {
    private String remark;
    private String ctime;
    private String thumbnail;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
