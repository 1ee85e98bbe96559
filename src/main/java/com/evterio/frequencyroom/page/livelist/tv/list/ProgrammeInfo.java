/*
 * Holds one schedule entry as parsed from the server response, plus a local isPlayBack flag. The
 * fragment reads its id, name, times, date, status and backUrl to build replay and live events. It
 * rewrites programName to drop the replay prefix and toggles isPlayBack to mark the row being
 * replayed.
 */
package com.evterio.frequencyroom.page.livelist.tv.list;

public class ProgrammeInfo {
    /**
     * Sent as currentId and nextId in playback events and kept as the fragment's backId.
     */
    private String _id;
    private String companyId;
    private String isDel;
    /**
     * Passed to RippleApi as the replay date.
     */
    private String programDate;
    private String rid;
    private String programTime;
    private String type;
    /**
     * After the fragment filters the list, this no longer carries the replay prefix.
     */
    private String programName;
    /**
     * Start and end times go to DateUtil.getQuSecond to get the replay offset and length.
     */
    private String programStartTime;
    private String programEndTime;
    /**
     * The fragment compares this with "1" when a live item is chosen.
     */
    private String status;
    private String backUrl;
    /**
     * The fragment sets this true only on the confirmed replay row and false on all others.
     */
    private boolean isPlayBack;

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public boolean isPlayBack() {
        return isPlayBack;
    }

    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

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

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getProgramDate() {
        return programDate;
    }

    public void setProgramDate(String programDate) {
        this.programDate = programDate;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getProgramTime() {
        return programTime;
    }

    public void setProgramTime(String programTime) {
        this.programTime = programTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramStartTime() {
        return programStartTime;
    }

    public void setProgramStartTime(String programStartTime) {
        this.programStartTime = programStartTime;
    }

    public String getProgramEndTime() {
        return programEndTime;
    }

    public void setProgramEndTime(String programEndTime) {
        this.programEndTime = programEndTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
