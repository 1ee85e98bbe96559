/*
 * Generic response envelope holding a status code, a message and a payload of type T; the
 * accessors store and return values as given, with no check that the code and the data agree.
 */
package com.evterio.base.model;

/**
 * Common response body: code 0 means success, data the payload.
 */
public class BaseBodyDataModel<T> {
    private int code;
    private String message;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
