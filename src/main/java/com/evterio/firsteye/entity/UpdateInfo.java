/*
 * Carries an update window as start and end time strings, plus a flag saying whether data must be
 * compared; the times are stored as given, with no parsing or ordering check.
 */
package com.evterio.firsteye.entity;

public class UpdateInfo {
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //需要比较数据
    private boolean needCompare;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isNeedCompare() {
        return needCompare;
    }

    public void setNeedCompare(boolean needCompare) {
        this.needCompare = needCompare;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
