package com.evterio.base.service.interact;

/**
 * The content a page view is counted for.
 */
public class PvInfo {
    public String id;
    public String name;
    // 计数类型，如 "videoLivePv"
    public String type;
    // 内容发布者 id
    public String userId;
}
