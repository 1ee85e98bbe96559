/*
 * Builds the URL strings for the news module's server calls; each static method joins a host
 * (publicUrl(), PUBLIC or COMMENT_HOST from OnAirConsts), an endpoint path and, for most methods,
 * a suffix from an OnAirConsts helper. Many methods read the company id and product id stored in
 * SpManager on every call and use the two-argument faBuAppCode only when both are non-empty;
 * otherwise they use the no-argument form. Methods that take a companyId mostly swap an empty or
 * null one for OnAirConsts.COMPANY_ID first. Nothing is cached and no call order is needed: the
 * stored ids and the current user id are read whenever a URL is built, and callers such as
 * CommentApi and ShowBackApi hand the result to DefaultHttpManager.
 */
package com.evterio.news.network;

import android.text.TextUtils;

import com.evterio.base.business.CommonApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class Api {

    /**
     * app 产品下所有结构及信息
     */
    public static String queryMenusBaseInfoByProductId() {
        // The "" default sends a missing key down the fallback branch. A change to the stored ids
        // shows up in the next URL built.
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        // Both ids must be non-empty. With company "a" and productId "", the no-argument suffix is
        // used and the stored company is ignored.
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryMenusBaseInfoByProductId" + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryMenusBaseInfoByProductId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 根据页面id获取内容
     */
    public static String queryPageByMenuId() {
        // Uses the same stored-id choice as queryMenusBaseInfoByProductId; only the endpoint path
        // differs.
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPageByMenuId" + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPageByMenuId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 根据页面id获取全部内容
     */
    public static String queryPageAllByMenuId() {
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPageAllByMenuId" + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPageAllByMenuId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取订阅配置
     */
    public static String getSubscribe(String companyId) {
        // TextUtils.isEmpty treats null as empty, so a null companyId becomes COMPANY_ID too. The
        // product id is then looked up for that company through getProductId.
        if (TextUtils.isEmpty(companyId)) {
            companyId = OnAirConsts.COMPANY_ID;
        }
        return OnAirConsts.publicUrl() + "api/xy/subscribe/v1/getSubscribe"
                + OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId));
    }

    /**
     * 获取更新信息
     */
    public static String getUpdateInfo(String companyId) {
        // Uses the same company defaulting as getSubscribe.
        if (TextUtils.isEmpty(companyId)) {
            companyId = OnAirConsts.COMPANY_ID;
        }
        return OnAirConsts.publicUrl() + "api/xy/subscribe/v1/getUpdateInfo"
                + OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId));
    }

    /**
     * 更新订阅配置
     */
    public static String updateSubscribe(String companyId) {
        if (TextUtils.isEmpty(companyId)) {
            companyId = OnAirConsts.COMPANY_ID;
        }
        return OnAirConsts.publicUrl() + "api/xy/subscribe/v1/updateSubscribe"
                + OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId));
    }

    /**
     * 获取顶部tab列表(内容中心)
     */
    public static String getTopTabs() {
        // Ignores the stored ids and always uses the no-argument suffix, unlike most of the
        // stored-id methods.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages" + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取顶部tab列表(内容中心)
     */
    public static String getTeaseTopTabs(String comanyId, String productId) {
        // Uses the same queryPages path as getTopTabs but with the caller's ids, passed through
        // without an emptiness check.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages" + OnAirConsts.faBuAppCode(comanyId, productId);
    }

    /**
     * 直播标签页接口
     */
    public static String queryLiveTabs(String labelId) {
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            // Uses OnAirConsts.PUBLIC rather than publicUrl(). labelId is concatenated as is, so a
            // null labelId appears as the text "null" after "&type=".
            return OnAirConsts.PUBLIC + "api/xy/app/v1/getLiveLabel4page"
                    + OnAirConsts.faBuAppCode(company, productId) + "&type=" + labelId;
        }
        return OnAirConsts.PUBLIC + "api/xy/app/v1/getLiveLabel4page"
                + OnAirConsts.faBuAppCode() + "&type=" + labelId;
    }

    /**
     * 直播页面接口
     */
    public static String queryLive4Page() {
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.PUBLIC + "api/xy/app/v1/getLive4Page"
                    + OnAirConsts.faBuAppCode(company, productId);
        }
        // Also on the PUBLIC host.
        return OnAirConsts.PUBLIC + "api/xy/app/v1/getLive4Page"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 新时代 tab 列表
     */
    public static String getNewTimesTabs() {
        // Reads a separate pair of stored keys and passes them on even when empty. This method has
        // no fallback to the no-argument suffix.
        String companyid = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productid = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages"
                + OnAirConsts.faBuAppCode(companyid, productid);
    }

    /**
     * 首页模块配置接口
     */
    public static String getModelsConfig(String comanyId, String productId) {
        // The caller's ids go straight into the suffix, with no check.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryModules"
                + OnAirConsts.faBuAppCode(comanyId, productId);
    }

    /**
     * 按分组查询直播
     */
    public static String getModelsConfigByZhiBo() {
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryLiveByGroup"
                    + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryLiveByGroup"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 首页每个模块的数据
     */
    public static String getDatas(String comanyId, String productId) {

        // This path is under v2, unlike the v1 module config above.
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/queryDatas"
                + OnAirConsts.faBuAppCode(comanyId, productId);
    }



    /**
     * 词条feeds流接口
     */
    public static String getDatasJiJIan(int pageNum) {
        // The whole query string is fixed except the last value. pageNum only fills currentPage,
        // while the literal pageNum=10 stays fixed, so getDatasJiJIan(3) ends in
        // "&pageNum=10&currentPage=3". No OnAirConsts suffix is appended.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryWordMarkDocList?companyId=examplecorp&userId=USER_ID&appCode=FABU_YUNSHI&productId=PRODUCT_ID" +
                "&" +
                "serviceCode=YUNSHI_XSGL&id=5c4994d7cef31d04212c8114&pageNum=10&" +
                "currentPage="+pageNum;
    }




    /**
     * 查询品牌列表
     */
    public static String querySubscribeMenuColumn() {
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribeMenuColumn"
                    + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribeMenuColumn"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询订阅列表
     */
    public static String querySubscribersByMenuId() {
        // Builds the querySubscribersByOpenId path, with the same stored-id choice as above.
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribersByOpenId"
                    + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribersByOpenId"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取订阅品牌列表
     */
    public static String getAllSubscribeColumn() {
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/getAllSubscribeColumn"
                    + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getAllSubscribeColumn"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询点赞与评论数量
     */
    public static String queryStatisticNum() {
        // Uses the COMMENT_HOST host with the default suffix. CommentApi.getCommentSizeTaskNew
        // uses this URL and sends beCountId, countType and userId as parameters.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/queryStatisticNum"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 添加点赞
     */
    public static String addCount() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addCount"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取直播详情
     */
    public static String getLiveById(){
        // Uses the live v1 path on the public host.
        return OnAirConsts.publicUrl() + "api/xy/live/v1/getLiveById"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取直播详情
     */
    public static String getLiveDetailById() {
        // Uses the toc v2 getLiveById path, which is a different endpoint from getLiveById above.
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/getLiveById"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取直播评论列表
     */
    public static String getLiveCommentList() {
        // Puts its identifiers into path segments rather than a suffix: host, COMPANY_ID,
        // FABU_CODE, the current user id and SERVICE_CODE, each separated by "/". The user id is
        // read from IUserData when this runs, so the URL reflects whoever is logged in at that
        // moment.
        return OnAirConsts.publicUrl()
                + OnAirConsts.COMPANY_ID
                + "/"+OnAirConsts.FABU_CODE
                + "/"+ IService.getService(IUserData.class).getUserId()
                + "/"+OnAirConsts.SERVICE_CODE
                + "/v1/comment/queryCommentByDocId";
    }

    /**
     * 添加点赞数量
     */
    public static String addLiveLike(String companyId) {
        // Appends comProductId(companyId) with no empty check, unlike queryPictextList.
        return OnAirConsts.publicUrl() + "api/xy/toc/liveRoom/v1/addActionLogByLike"
                + OnAirConsts.comProductId(companyId);
    }

    /**
     * 获取图文直播列表
     */
    public static String queryPictextList(String companyId) {
        // Empty or null falls back to COMPANY_ID before comProductId builds the suffix.
        if (TextUtils.isEmpty(companyId)) {
            companyId = OnAirConsts.COMPANY_ID;
        }
        // Picture-text live lists are served from COMMENT_HOST.
        return OnAirConsts.COMMENT_HOST + "api/pictext/v1/queryPictext4Page"
                + OnAirConsts.comProductId(companyId);
    }

    /**
     * 获取图文直播列表(正序)
     */
    public static String queryPictext4PageAsc(String companyId) {
        if (TextUtils.isEmpty(companyId)) {
            companyId = OnAirConsts.COMPANY_ID;
        }
        return OnAirConsts.COMMENT_HOST + "api/pictext/v1/queryPictext4PageAsc"
                + OnAirConsts.comProductId(companyId);
    }

    /**
     * Gets the material list for a live room. The room id is the argument given to comProductId,
     * as in queryHotSellList.
     */
    public static String queryMaterialByRoomId(String roomId) {
        return OnAirConsts.publicUrl() + "api/xy/liveRoomMaterial/v1/queryMaterialByRoomId"
                + OnAirConsts.comProductId(roomId);
    }

    /**
     * 获取热卖商品列表
     */
    public static String queryHotSellList(String roomId) {
        return OnAirConsts.publicUrl() + "api/xy/live/v1/querySelectedCommodity"
                + OnAirConsts.comProductId(roomId);
    }

    /**
     * 查询专题列表
     */
    public static String querySpecialDocList(String companyId) {
        // This one-argument overload always derives the product through getProductId and does not
        // default an empty companyId.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList"
                + OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId));
    }

    /**
     * 查询专题列表
     */
    public static String querySpecialDocList(String companyId, String productId) {
        // This overload uses the caller's pair only when both are non-empty; otherwise it uses the
        // default suffix.
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList"
                    + OnAirConsts.faBuAppCode(companyId, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取发布内容列表
     */
    public static String queryReleaseContent(String companyId) {
        // Works like the one-argument querySpecialDocList, with no company defaulting.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContent"
                + OnAirConsts.faBuAppCode(companyId, OnAirConsts.getProductId(companyId));
    }

    /**
     * 获取发布内容列表
     */
    public static String queryReleaseContent(String companyId, String productId) {
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContent"
                    + OnAirConsts.faBuAppCode(companyId, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContent"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 猜你喜欢
     */
    public static String queryRecommend(String companyId) {
        // With a company given, the query string is written out by hand from APP_CODE, PRODUCT_ID,
        // SERVICE_CODE and the current user id. Without one, the appCode() suffix is used instead.
        if (!TextUtils.isEmpty(companyId)) {
            return OnAirConsts.publicUrl() + "api/xy/content/v1/queryRecommend"
                    + "?appCode="+ OnAirConsts.APP_CODE +
                    "&companyId="+ companyId +"&userId="+IService.getService(IUserData.class).getUserId()+"&productId="+OnAirConsts.PRODUCT_ID+"&serviceCode="+OnAirConsts.SERVICE_CODE;
        }
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryRecommend"
                + OnAirConsts.appCode();
    }

    /**
     * 查询点击量、浏览量列表
     */
    public static String queryPvUvNumBatch() {
        // Delegates to the shared CommonApi URL so both modules hit the same endpoint.
        return CommonApi.queryPvUvNumBatch();
    }

    /**
     * 搜索接口
     */
    public static String search() {
        // Adds isCompanyGroup=yes after the default suffix.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentGlobal"
                + OnAirConsts.faBuAppCode() + "&isCompanyGroup=yes";
    }

    /**
     * 文章是否能够评论
     */
    public static String queryArticleIsNoComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryArticleIsNoComment"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 更新/取消订阅列表
     */
    public static String updateSubscribersByOpenId() {
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateSubscribersByOpenId"
                    + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateSubscribersByOpenId"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询默认订阅列表
     */
    public static String subscribeMenuColumn() {
        // Uses the same stored-id choice as the other subscription URLs.
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/subscribeMenuColumn"
                    + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/subscribeMenuColumn"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 根据docId查询内容数据
     */
    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取浏览量
     */
    public static String queryPvUv() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUv"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 新的获取浏览量接口
     */
    public static String queryPvUvNew() {
        // This path has no xy/toc prefix, unlike queryPvUv.
        return OnAirConsts.publicUrl() + "api/statistic/getDocTotalStatisticsById"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询粉丝详情
     */
    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询关注状态
     */
    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 全部直播，添加浏览量
     */
    public static String broadcastContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/broadcastContent"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询内容数量
     */
    public static String queryContentNum() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/APP/queryContentNum"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询地区(公司分组)
     */
    public static String queryRegion() {
        // Builds the v2 queryCompanyGroup path.
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/queryCompanyGroup"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询应用标签列表
     */
    public static String queryAppLabel4page() {
        String company = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppLabel4page"
                    + OnAirConsts.faBuAppCode(company, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppLabel4page"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取专题列表的内容
     */
    public static String getContentByZtId(String ztId) {
        // ztId is passed to releaseCompanyId; the same helper builds the suffix for the two Yunnan
        // methods below.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContentByZtid"
                + OnAirConsts.releaseCompanyId(ztId);
    }

    /**
     * 云南直播tab
     */
    public static String getYunnanLiveData(String labelId) {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryLivePageBylabelId"
                + OnAirConsts.releaseCompanyId(labelId);
    }

    /**
     * 云南模块tab
     */
    public static String getYunnanModelsData(String comanyId) {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryModuleLabel4Page"
                + OnAirConsts.releaseCompanyId(comanyId);
    }

    /**
     * 云南首页模块tab
     */
    public static String getYunnanModelsConfig() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppModuleBycompanys4page"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 批量查询浏览量，beCountIds 由调用方拼接
     */
    public static String getQiCaiPv() {
        // Uses the COMPANY_ID and PRODUCT_ID constants rather than stored ids, and reads the user
        // id at call time. The URL ends at "beCountIds=", so the caller appends the ids directly
        // after it.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUvNumBatch"
                + "?companyId=" + OnAirConsts.COMPANY_ID
                + "&productId=" + OnAirConsts.PRODUCT_ID
                + "&appCode=" + OnAirConsts.FABU_CODE
                + "&token=12&userId=" + IService.getService(IUserData.class).getUserId()
                + "&beCountIds=";
    }

    /**
     * 添加浏览量
     */
    public static String addPv() {
        // Uses COMMENT_HOST, like addCount and queryStatisticNum.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addPv"
                + OnAirConsts.faBuAppCode();
    }



    /**
     * 获取专题内容
     */
    public static String getTopicContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialById"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取词条内容
     */
    public static String getWordMarkContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryWordMarkById"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询往期回顾
     */
    public static String getLiveBack(String companyId) {
        // ShowBackApi.querymenu passes its companyId field here. When that field is null, the URL
        // uses COMPANY_ID.
        if (TextUtils.isEmpty(companyId)) {
            companyId = OnAirConsts.COMPANY_ID;
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryLiveReview4Page"
                + OnAirConsts.comProductId(companyId);
    }

    /**
     * 查询专题下的子专题
     */
    public static String querySubSpecialDocList(String companyId, String productId) {
        // Falls back to the default suffix unless both ids are non-empty.
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubSpecialDocList"
                    + OnAirConsts.faBuAppCode(companyId, productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubSpecialDocList"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 积分商城获取token
     */
    public static String getToken() {
        // No suffix is appended, so all parameters must come from the caller's request.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/getMallToken";
    }

    /**
     * 积分商城刷新token
     */
    public static String refreshToken() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/refreshToken";
    }

    /**
     * 每日探索积分
     */
    public static String exploreIntegral() {
        // Uses the default suffix; shareTask below is built the same way.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/seedocTask"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 每日分享积分
     */
    public static String shareIntegral() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/shareTask"
                + OnAirConsts.faBuAppCode();
    }
}
