/*
 * Builds request URL strings for page-view counting, point awards for user actions and content
 * creation by joining a host prefix from OnAirConsts, a fixed path and an app-code suffix. Every
 * method is static; only createReport reads stored state, the product id from SpManager. The
 * suffix helper varies: most point endpoints append addActionLogAppCode, while login and recommend
 * append appCode.
 */
package com.evterio.firsteye.network;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

public class Api {
    /**
     * Unlike the other methods, this one starts from COMMENT_HOST rather than publicUrl().
     */
    public static String addPv() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addPv" + OnAirConsts.faBuAppCode();
    }

    public static String addPvNew() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/addPv" + OnAirConsts.faBuAppCode();
    }
    /**
     * 根据阅读量增加积分
     */
    public static String addActionLogByPv(String productId) {
        // productId is spliced into the path with no encoding or null check, so a null id puts the
        // literal text null into the URL.
        return OnAirConsts.publicUrl() + "api/xy/toc/" + productId + "/v1/addActionLogByPv" + OnAirConsts.addActionLogAppCode();
    }

    /**
     * 根据分享量增加积分
     */
    public static String addActionLogByShare(String productId) {
        return OnAirConsts.publicUrl() + "api/xy/toc/" + productId + "/v1/addActionLogByShare" + OnAirConsts.addActionLogAppCode();
    }

    /**
     * 登陆加积分
     */
    public static String addActionLogByLogin() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByLogin" + OnAirConsts.appCode();
    }

    /**
     * 关注加积分
     */
    public static String addActionLogByAttention() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByAttention" + OnAirConsts.addActionLogAppCode();
    }

    /**
     * 评论加积分
     */
    public static String addActionLogByComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByComment" + OnAirConsts.addActionLogAppCode();
    }

    /**
     * 点赞加积分
     */
    public static String addActionLogByLike() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByLike" + OnAirConsts.addActionLogAppCode();
    }

    /**
     * 收藏加积分
     */
    public static String addActionLogByKeep() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByKeep" + OnAirConsts.addActionLogAppCode();
    }

    /**
     * 推荐加积分
     */
    public static String addActionLogByRecommend() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByRecommend" + OnAirConsts.appCode();
    }


    /**
     * 创建上报
     * @param resourceId
     * @param addResourceId
     *
     * @return
     */
    public static String createReport(String resourceId,boolean addResourceId) {
        // With both resourceId and a stored product id it passes both; with only resourceId it
        // passes that alone unless addResourceId is true; otherwise it uses the bare app code.
        // Example: resourceId set, no product id and addResourceId true falls through to the last
        // branch.
        String productId = SpManager.getInstance().get("PRODUCTID","");
        if (!TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/content/v1/create" + OnAirConsts.faBuAppCode(resourceId, productId);
        }else if (!TextUtils.isEmpty(resourceId)&&!addResourceId){
            return OnAirConsts.publicUrl() + "api/xy/content/v1/create" + OnAirConsts.faBuAppCode(resourceId);
        } else {
            return OnAirConsts.publicUrl() + "api/xy/content/v1/create" + OnAirConsts.faBuAppCode();
        }
    }

}
