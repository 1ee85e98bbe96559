/*
 * Mutable span of start and end times with an update flag.
 */
package com.evterio.base.model;

public class UseAppTimeBean {
    public long startTime;
    public long endTime;
    public boolean isUpdate;
}
