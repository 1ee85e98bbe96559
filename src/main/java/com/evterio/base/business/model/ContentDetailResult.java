/*
 * Wraps a status code, a message and one ContentDetailModel as the data payload; data stays null
 * until setData is called, and code defaults to 0.
 */
package com.evterio.base.business.model;

/**
 * Response of the content detail query.
 */
public class ContentDetailResult {
    private int code;
    private String message;
    private ContentDetailModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContentDetailModel getData() {
        return data;
    }

    public void setData(ContentDetailModel data) {
        this.data = data;
    }
}
