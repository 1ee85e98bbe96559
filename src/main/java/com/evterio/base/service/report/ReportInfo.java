package com.evterio.base.service.report;

/**
 * A report of a content (see {@link IReport}).
 */
public class ReportInfo {
    // 被举报内容的类型：UGC 爆料
    public static final String REPORT_UGC = "ugc";
    // 被举报内容的类型：圈子动态
    public static final String REPORT_ACTIONS = "actions";

    public String companyId;
    public String contentId;
    // REPORT_UGC 或 REPORT_ACTIONS
    public String contentType;
    public String desc;
    // 举报理由：low、ad、lifeAttack、others
    public String type;
    public String circleId;
    // 被举报内容是否是自己发布的
    public boolean isMy;
}
