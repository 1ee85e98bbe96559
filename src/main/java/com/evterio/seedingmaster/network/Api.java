/*
 * Builds endpoint URL strings for the label, post, circle, fans, content, comment and like
 * features. Most methods join OnAirConsts.publicUrl(), a fixed path and the suffix from
 * OnAirConsts.faBuAppCode(). The comment and like methods instead return what CommonApi builds.
 * querySupportNumBatch starts from OnAirConsts.COMMENT_HOST rather than publicUrl(). Nothing is
 * cached: each call builds a new string.
 */
package com.evterio.seedingmaster.network;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;

/**
 * All members are static, and the class holds no state of its own.
 */
public class Api {

    public static String queryModuleLabel4Page() {
        // Both ids default to the empty string when the key is missing from SpManager, so a
        // missing key and a stored empty value are handled the same way below.
        String companyid = SpManager.getInstance().get("COMPANDID", "");
        String productid = SpManager.getInstance().get("PRODUCTID", "");
        // If either id is absent, the suffix comes from the no-argument faBuAppCode(). Only when
        // both ids are present are they passed to faBuAppCode(companyid, productid).
        if (TextUtils.isEmpty(companyid) || TextUtils.isEmpty(productid)) {
            return OnAirConsts.publicUrl() + "api/xy/app/v2/queryModuleLabel4Page" + OnAirConsts.faBuAppCode();
        }
        return OnAirConsts.publicUrl() + "api/xy/app/v2/queryModuleLabel4Page" + OnAirConsts.faBuAppCode(companyid, productid);
    }

    public static String queryPost4page() {
        // Unlike queryModuleLabel4Page, this v2 endpoint always uses the no-argument suffix,
        // whatever ids are stored.
        return OnAirConsts.publicUrl() + "api/xy/app/v2/queryPost4page" + OnAirConsts.faBuAppCode();
    }

    public static String queryAppLabelInfo() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppLabelInfo" + OnAirConsts.faBuAppCode();
    }

    public static String querySupportNumBatch() {
        // This path begins with a slash and is joined to COMMENT_HOST, whereas the paths joined to
        // publicUrl() begin without one.
        return OnAirConsts.COMMENT_HOST + "/api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();
    }

    /**
     * 帖子评论
     */
    public static String addComment() {
        // Passes the constant OnAirConsts.COMPANY_ID to CommonApi, so the comment URL uses that
        // company rather than the ids read from SpManager.
        return CommonApi.addComment(OnAirConsts.COMPANY_ID);
    }

    /**
     * 是否已点赞（用户取自 pathCommonParam）
     */
    public static String checkLike() {
        return CommonApi.checkLike();
    }

    /**
     * 点赞
     */
    public static String addLike() {
        return CommonApi.addLike();
    }

    /**
     * 取消点赞
     */
    public static String cancelLike() {
        return CommonApi.cancelLike();
    }

    /**
     * 点赞数增减（countType support）
     */
    public static String addSupport() {
        // Delegates to CommonApi.addCount(), not to a like-specific builder.
        return CommonApi.addCount();
    }

    /********************************************
     *
     * 名堂相关接口
     *
     */

    /**
     * 根据名堂id及当前用户id，获取成员信息
     */
    public static String getDetailByMemberIdAndCircleId() {

        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getDetailByMemberIdAndCircleId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 成员申请加入名堂
     */
    public static String applyCircleMember() {

        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/applyCircleMember" + OnAirConsts.faBuAppCode();
    }

    /**
     * 成员退出名堂
     */
    public static String exitCircleMember() {

        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/exitCircle" + OnAirConsts.faBuAppCode();
    }

    public static String listCircleMember() {

        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/listCircleMember" + OnAirConsts.faBuAppCode();
    }


    /********************************************
     *  名堂主页相关接口
     *
     */

    /**
     * 根据名堂id，获取此名堂下社交分页列表
     */
    public static String getDynamicsOfCircleByOrder() {

        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsOfCircleByOrder" + OnAirConsts.faBuAppCode();
    }

    public static String getDynamicsByCompanyGroup() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsByCompanyGroup" + OnAirConsts.faBuAppCode();
    }

    public static String getDynamicsByAttentionFans() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsByAttentionFans" + OnAirConsts.faBuAppCode();
    }

    /**
     * 创媒号列表接口
     */
    public static String getContentOfficial4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }

    /**
     * 创媒号列表接口（v2）
     */
    public static String getContentOfficial4PageV2() {
        // Covers the same list as getContentOfficial4Page but uses a different versioned path; the
        // two methods are independent and callers choose one.
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/getContentOfficial4PageV2" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询单一内容的接口
     */
    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询创媒号基本信息
     */
    public static String queryFansInfo() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryFansInfo" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询创媒号详情
     */
    public static String queryColorfulFansDetail() {
        // Each endpoint carries its own version segment (v1, v2 or v3), so each method must keep
        // its exact path.
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询创媒号关注状态
     */
    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取全部名堂
     */
    public static String queryAllCircle() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryAllCircle" + OnAirConsts.faBuAppCode();
    }

    /**
     * 用户的媒体号加入的所有名堂信息
     */
    public static String getCirclesByFansId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getCirclesByFansId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 根据id获取名堂具体数据
     */
    public static String getCircleById() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getCircleById" + OnAirConsts.faBuAppCode();
    }

}
