/*
 * Mutable play-progress record whose fields all start non-null or zero at creation.
 */
package com.evterio.base.model;

/**
 * 音视频实体类
 */

public class VideoPlayBean {
    public int playTime = 0;
    public int videoTime = 0;
    public boolean isUpdate = false;
    public String docId = "";
    public String companyId = "cqxwzx";
    public String docType = "";
}
