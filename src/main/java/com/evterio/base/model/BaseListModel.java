package com.evterio.base.model;

import java.util.ArrayList;

/**
 * Response body whose payload is a list under data.
 */
public class BaseListModel<T> {
    private int code;
    private ArrayList<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }
}
