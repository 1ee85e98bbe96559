/*
 * Pairs the answer code with its page of labels in data. Unlike DynamicResult, it keeps no message
 * field.
 */
package com.evterio.seedingmaster.model;

/**
 * Answer of queryModuleLabel4Page.
 */
public class LabelListResult {
    private int code;
    private LabelListModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public LabelListModel getData() {
        return data;
    }

    public void setData(LabelListModel data) {
        this.data = data;
    }
}
