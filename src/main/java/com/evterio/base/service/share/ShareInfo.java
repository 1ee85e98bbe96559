package com.evterio.base.service.share;

/**
 * What to share: the link and its card, plus which extra actions the share panel shows.
 */
public class ShareInfo {
    public String title;
    public String description;
    // 分享的链接
    public String pathUrl;
    // 分享卡片的缩略图
    public String imgUrl;
    // 面板上显示“复制链接”
    public boolean copyShow;
    // 面板上显示“举报”
    public boolean reportShow;
    // 分享的是网页（H5 链接）
    public boolean isWebShare;
    // 分享的是专题
    public boolean shareTopic;
    // 分享的是动态
    public boolean shareAction;
}
