package com.evterio.base.service.interact;

/**
 * The content a like or a counter applies to.
 */
public class SupportInfo {
    // 内容 id
    public String id;
    // 内容标题
    public String name;
    // 内容类型，如 "content"
    public String type;
    // 计数类型，如 "support"（点赞）、"share"（分享）
    public String countType;
    // 内容发布者 id
    public String sid;
    // 当前计数
    public int countNum;
    // 计数动作：2 为增加
    public int ACTION;
}
