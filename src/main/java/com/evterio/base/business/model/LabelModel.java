/*
 * Holds a label's id, name and URL as three strings with plain getters and setters; each field
 * stays null until its setter is called, and nothing is checked or derived here.
 */
package com.evterio.base.business.model;

/**
 * An anchor label (column) of the seeding master module list.
 */
public class LabelModel {
    private String labelId;
    private String labelName;
    private String labelUrl;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }
}
