package com.evterio.base.model;

/**
 * Response body of the UGC server: status 0 means success.
 */
public class CqUgcDataModel<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
