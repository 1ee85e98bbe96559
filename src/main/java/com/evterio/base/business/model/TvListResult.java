/*
 * Bean pairing an int code with one TvListModel page; code reads 0 and data stays null until their
 * setters fill them.
 */
package com.evterio.base.business.model;

/**
 * Response of the TV/radio channel page query.
 */
public class TvListResult {
    private int code;
    private TvListModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TvListModel getData() {
        return data;
    }

    public void setData(TvListModel data) {
        this.data = data;
    }
}
