package com.evterio.base.model;

/**
 * One reason of the report dialog: name is the label shown, type the code sent with the report.
 */
public class ReportBean {
    private String name;
    private String type;

    public ReportBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
