package com.evterio.base.service.log;

import com.evterio.base.service.share.IShare;

/**
 * One behaviour log record (see {@link ILog}).
 */
public class StatisticsInfo {
    // 行为对象的类型，如 "content"、"mthContent"、"videoLive"、"special"、"ugc"
    public String type;
    public String title;
    public String docId;
    public String docCompanyId;
    public String docUserId;
    // 内容类型，见 getDocType
    public String docType;
    // 页面标识，如 "articleDetails"、"liveDetails"
    public String pageId;
    // 内容来源，如 "dazzle"、"official"、"ugc"
    public String source;
    public String userId;
    public String userName;
    // 分享渠道，见 getShareChannel
    public String shareChannel;
    public String provice;
    public String city;
    public String district;
    // 观看来源
    public String watchSource;
    public String beAttentionCompanyId;
    public String beAttentionFansId;

    /**
     * The log's docType for a content's articleType (0 dynamic, 1 article, 2 atlas, 3 short video)
     * or for a page kind given as a negative number (-1 live, -2 UGC, -4 topic, -5 commodity,
     * -6 channel).
     */
    public static String getDocType(int articleType) {
        switch (articleType) {
            case 0:
                return "dynamic";
            case 2:
                return "atlas";
            case 3:
                return "shortVideo";
            case -1:
                return "videoLive";
            case -2:
                return "ugc";
            case -4:
                return "special";
            case -5:
                return "commodity";
            case -6:
                return "channel";
            case 1:
            default:
                return "article";
        }
    }

    /**
     * The log's shareChannel for a share panel platform; null for none.
     */
    public static String getShareChannel(IShare.Platform platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case WECHAT:
                return "wechat";
            case QQ:
                return "qq";
            case SINA:
                return "weibo";
            case COPY:
            default:
                return "copy";
        }
    }
}
