/*
 * Plain bean pairing an int code with one ShortVideoInfoModel; code reads 0 and data null until
 * their setters fill them.
 */
package com.evterio.base.business.model;

/**
 * Response of the short video detail query.
 */
public class ShortVideoDetailResult {
    private int code;
    private ShortVideoInfoModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ShortVideoInfoModel getData() {
        return data;
    }

    public void setData(ShortVideoInfoModel data) {
        this.data = data;
    }
}
