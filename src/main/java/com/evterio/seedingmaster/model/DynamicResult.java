/*
 * Wraps a dynamics list answer as a code, a message and a DynamicModel page. The page and the
 * message are null when absent, and the code reads 0 when missing.
 */
package com.evterio.seedingmaster.model;

/**
 * Answer of the circle dynamics lists.
 */
public class DynamicResult {
    private int code;
    private String message;
    private DynamicModel data;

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

    public DynamicModel getData() {
        return data;
    }

    public void setData(DynamicModel data) {
        this.data = data;
    }
}
