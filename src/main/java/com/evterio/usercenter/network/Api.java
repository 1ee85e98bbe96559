/*
 * Builds full endpoint URLs for the user center as strings. Each one joins
 * OnAirConsts.publicUrl(), a fixed route and usually an app-code suffix, and keeps no state. Seven
 * methods end with appCode(), loginOffShop ends with no suffix, and the rest end with
 * faBuAppCode(); loadUserIsSign also adds a type value. Parts are joined directly with no
 * separator or encoding added, so any slash the route needs must already end publicUrl().
 */
package com.evterio.usercenter.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    /**
     * Password sign-in on the v5 fans route, ending with appCode() rather than faBuAppCode().
     */
    public static String login(String phone, String password) {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v5/fanLoginByApp")
                .append(OnAirConsts.appCode());
        return builder.toString();
    }

    /**
     * Log-off route on v1; unlike login, it ends with faBuAppCode().
     */
    public static String logOff() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v1/logOff")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    //获取验证码
    public static String getYzm() {
        // Uses the v3 fans route getFansPhoneCode with the faBuAppCode() suffix.
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v3/getFansPhoneCode")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    //校验验证码
    public static String checkYzm() {
        // The only route here under api/fans without the xy segment.
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/fans/messageCheck")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    //注册
    public static String oldRegist() {
        // Targets v1 of crearFansByPhone; regist() below targets v3 of the same route, and both
        // use appCode().
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v1/crearFansByPhone")
                .append(OnAirConsts.appCode());
        return builder.toString();
    }

    public static String regist() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v3/crearFansByPhone")
                .append(OnAirConsts.appCode());
        return builder.toString();
    }

    /**
     * Phone-code sign-in on the v1 fans route with appCode().
     */
    public static String loginFansByPhoneCode() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v1/loginFansByPhoneCode")
                .append(OnAirConsts.appCode());
        return builder.toString();
    }

    //快速登录
    public static String quickLogin() {
        // Uses the v1 oneclick route with appCode().
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v1/oneclick")
                .append(OnAirConsts.appCode());
        return builder.toString();
    }

    //修改密码
    public static String modifyPassword() {
        // Uses v4 of resetPasswordByPhone with appCode().
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v4/resetPasswordByPhone")
                .append(OnAirConsts.appCode());
        return builder.toString();
    }

    //绑定第三方平台
    public static String bindThirdPlatform() {
        // Uses v1 updateFansThirdPartyPlatform with faBuAppCode(), paired with the unbind route
        // below.
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v1/updateFansThirdPartyPlatform")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    //解绑第三方平台
    public static String unbindThirdPlatform() {
        // Same v1 prefix and faBuAppCode() suffix as the bind route, only the final segment
        // differs.
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v1/unbindFansThirdPartyPlatform")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    // 获取收藏list
    public static String queryCollectionList() {
        // Lives under api/xy/app rather than the fans routes.
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/app/v1/queryCollectionList")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    // 获取浏览list
    public static String getbrowswlist() {
        // Uses the toc route queryContentView4Page.
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/toc/v1/queryContentView4Page")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * v3 fans route with faBuAppCode().
     */
    public static String queryAttentionBloggerList() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v3/queryAttentionBloggerList")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * attention and unsubscribe below both sit on v2 fans routes.
     */
    public static String attention() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v2/attention")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String unsubscribe() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v2/unsubscribe")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Invitation code creation under toc v1; validateInvitationCode uses the same prefix.
     */
    public static String createInvitationCode() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/toc/v1/createInvitationCode")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Fetches by id on the v2 fans route.
     */
    public static String queryFansById() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v2/queryFansById")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Profile update on v1, one of the seven routes built with appCode().
     */
    public static String updateInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v1/updateInfo")
                .append(OnAirConsts.appCode());
        return builder.toString();
    }

    /**
     * Validation counterpart of createInvitationCode, same toc v1 prefix and suffix.
     */
    public static String validateInvitationCode() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/toc/v1/validateInvitationCode")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Shares its name with the presenter call MyNoticesFragment makes to load its list.
     */
    public static String getCirclesByFansId() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/getCirclesByFansId")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Shares its name with the presenter call MyNoticesFragment makes when a row's child view is
     * clicked.
     */
    public static String bindMember2Circle() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/bindMember2Circle")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Circle route on v1, separate from the circleMember and circleManage groups.
     */
    public static String getDynamicsByCircleId() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circle/v1/getDynamicsByCircleId")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Uses the toc v1 prefix, while trashContent and releaseContent use content v1.
     */
    public static String disRecallContent() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/toc/v1/disRecallContent")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String trashContent() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/content/v1/trashContent")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * deleteComment and deleteTreeComment share the toCComment v1 prefix and differ only in the
     * last segment.
     */
    public static String deleteComment() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/toCComment/v1/deleteComment")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String deleteTreeComment() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/toCComment/v1/deleteTreeComment")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String releaseContent() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/content/v1/releaseContent")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }


    /**
     * No version segment, unlike the v2 circleManage routes further down.
     */
    public static String changeTop() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleManage/changeTop")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Start of the circleMember v1 routes for listing, muting, admitting, removing and inviting
     * members.
     */
    public static String listCircleMember() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/listCircleMember")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String forbidenSpeak() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/forbidenSpeak")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Reverses forbidenSpeak on the same circleMember v1 prefix.
     */
    public static String relieveForbidenSpeak() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/relieveForbidenSpeak")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String agreeMember2Circle() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/agreeMember2Circle")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String removeMember2Circle() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/removeMember2Circle")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * v2 fans paging route with faBuAppCode().
     */
    public static String queryV2Fans4page() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v2/queryV2Fans4page")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String invitCircleMember() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/invitCircleMember")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Paged comments on the toCComment v1 prefix.
     */
    public static String queryComments4Page() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/toCComment/v1/queryComments4Page")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Returns the countApplyNumByCircleId route.
     */
    public static String memberManagement() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/countApplyNumByCircleId")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * dynamicManagement and commentManagement both use circleManage v2.
     */
    public static String dynamicManagement() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleManage/v2/dynamicManagement")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String commentManagement() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleManage/v2/commentManagement")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Count routes on circleMember v1, both keyed by member.
     */
    public static String countAllCirclesInfoNumByMemberId() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/countAllCirclesInfoNumByMemberId")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    public static String countInvitesByMemberId() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/circleMember/v1/countInvitesByMemberId")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Shares its name with the presenter call MyFansFragment makes; the route lives under
     * api/xy/app.
     */
    public static String queryFollowByFansId() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/app/v1/queryFollowByFansId")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Update by id on v4 of the fans routes.
     */
    public static String updateFansById() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v4/updateFansById")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Sits under toc v1, not under the toCComment prefix used by the other comment routes.
     */
    public static String updateComment() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/toc/v1/updateComment")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * v3 fans detail route with faBuAppCode().
     */
    public static String queryColorfulFansDetail() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v3/queryColorfulFansDetail")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Route segments are spelled feddback and createFeddback exactly as the server path is written
     * here.
     */
    public static String feed_back() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/feddback/v1/createFeddback")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * The only route here with no app-code suffix, so the result is publicUrl() plus the path
     * alone.
     */
    public static String loginOffShop() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v1/getMallSignout");
        return builder.toString();
    }

    /**
     * Returns the v1 updateFansPage route with faBuAppCode().
     */
    public static String saveUserChannelList() {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.publicUrl())
                .append("api/xy/fans/v1/updateFansPage")
                .append(OnAirConsts.faBuAppCode());
        return builder.toString();
    }

    /**
     * Joins with + and takes its tail from loadUserIsSignParams, e.g. type "x" gives publicUrl() +
     * route + faBuAppCode() + "&type=x".
     */
    public static String loadUserIsSign(String type) {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/findFansDailyTask" + loadUserIsSignParams(type);
    }

    /**
     * type is appended as is with no URL encoding, so characters such as & or spaces pass straight
     * into the query, and a null type becomes the text "null".
     */
    public static String loadUserIsSignParams(String type) {
        StringBuilder builder = new StringBuilder();
        builder.append(OnAirConsts.faBuAppCode())
                .append("&type=")
                .append(type);
        return builder.toString();
    }


}
