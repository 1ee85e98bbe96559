/*
 * Response wrapping one page of modules: code reports the outcome and data holds the
 * ModuleListModel.
 */
package com.evterio.frequencyroom.model;

public class ModuleListResult {
    private int code;
    private ModuleListModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ModuleListModel getData() {
        return data;
    }

    public void setData(ModuleListModel data) {
        this.data = data;
    }
}
