package com.evterio.usercenter.bean;

/**
 * One feedback tag chip: the label shown, whether it is the chosen one, and the type sent with
 * the feedback ("advice", "problem", "others").
 */
public class TagInfoModel {

    private String label;
    private boolean select;
    private String type;

    public TagInfoModel(String label, boolean select, String type) {
        this.label = label;
        this.select = select;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }
}
