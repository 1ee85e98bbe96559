/*
 * Holds one stay's start and end times, document tags and update flag.
 */
package com.evterio.base.model;

public class ActivityStayBean {
    public long startTime;
    public long endTime;
    public String companyId = "cqxwzx";
    public String docId;
    public String docType = "";
    public boolean isUpdate;
}
