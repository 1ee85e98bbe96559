/*
 * Response of the live list query: code 0 marks success, as TvListApi checks, and data holds the
 * TV channels and lives.
 */
package com.evterio.frequencyroom.model;

public class LiveListResult {
    private int code;
    private LiveListModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public LiveListModel getData() {
        return data;
    }

    public void setData(LiveListModel data) {
        this.data = data;
    }
}
