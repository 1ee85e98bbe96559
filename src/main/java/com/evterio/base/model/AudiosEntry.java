/*
 * Plain audio record with one private field per property, each read and written through its own
 * getter and setter without checks or conversion.
 */
package com.evterio.base.model;

public class AudiosEntry {
    /**
     * Kept as a long exactly as set, with no unit or range enforced.
     */
    private long duration;
    /**
     * Each string field stays null until its setter runs, since none has an initial value.
     */
    private String aurl;
    private String apcurl;
    private String aname;
    private String describe;
    private String ah5url;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAurl() {
        return aurl;
    }

    public void setAurl(String aurl) {
        this.aurl = aurl;
    }

    public String getApcurl() {
        return apcurl;
    }

    public void setApcurl(String apcurl) {
        this.apcurl = apcurl;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getAh5url() {
        return ah5url;
    }

    public void setAh5url(String ah5url) {
        this.ah5url = ah5url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
