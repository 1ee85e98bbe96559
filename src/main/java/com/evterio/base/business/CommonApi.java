/*
 * Builds the URL strings the app uses for shareable H5 pages and for comment, like, follow,
 * content, statistics and config API calls; nothing here sends a request. H5 links start at
 * OnAirConsts.H5_HOST and mostly end in an open parameter such as docid=, _id= or postId= for the
 * caller to append an ID. API links start at publicUrl() or COMMENT_HOST. Company and product IDs
 * come from the argument, from the pair stored in SpManager under COMPANDID and PRODUCTID, or from
 * the OnAirConsts defaults, in an order each method sets.
 */
package com.evterio.base.business;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * 发布和评论产品通用接口
 */
public class CommonApi {

    /**
     * Each of these three private builders ends with '?', so the public getters append
     * 'companyId=...' directly without another separator.
     */
    private static String contentNewPictureDetail() {
        return OnAirConsts.H5_HOST + "pages/atlasShareDetails/details.html?";
    }

    private static String contentDetail() {
        return OnAirConsts.H5_HOST + "pages/details/details.html?";
    }
    /**
     * 媒体号的详情页
     * @return
     */
    private static String mnContentDetail() {
        return OnAirConsts.H5_HOST + "pages/officialDetails/details.html?";
    }


    //直播的第一条新闻+第二条数据+分享链接 appCode serviceCode productId
    public static String broadcastDetail(String companyId, String id) {
        // An empty or null companyId falls back to OnAirConsts.COMPANY_ID before the product
        // lookup, so both parameters refer to the same company; here _id comes first, so the
        // result is a finished URL.
        companyId = TextUtils.isEmpty(companyId) ? OnAirConsts.COMPANY_ID : companyId;
        return OnAirConsts.H5_HOST + "pages/urgentDetail/share.html?_id=" + id + "&companyId=" + companyId + "&productId=" + OnAirConsts.getProductId(companyId);
    }

    /**
     * 短视频详情页
     *
     * @return
     */
    public static String getSmallVideoDetailsH5Url(String comanyId) {
        String url = OnAirConsts.H5_HOST + "pages/samllVideoDetail/details.html?";
        // The product ID is resolved in three tiers: OnAirConsts.getProductId for the given
        // company, then the stored COMPANDID/PRODUCTID pair, then the built-in defaults. Every
        // tier ends the URL with '&docid=' for the caller to append.
        String id = OnAirConsts.getProductId(comanyId);
        if (!TextUtils.isEmpty(id)) {
            url += "companyId=" + comanyId + "&productId=" + id + "&docid=";
            return url;
        }
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        // The stored values are used only when both are non-empty; a company without a product
        // drops through to the defaults.
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            url += "companyId=" + companyId + "&productId=" + productId + "&docid=";
            return url;
        }
        url += "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
        return url;
    }

    /**
     * @param isRecommend 是否推荐
     * @return
     */
    public static String topicDetail(boolean isRecommend) {
        // The src parameter is '3' for recommended topics and '4' otherwise, so topicDetail(false)
        // ends in '?src=4'; the getH5TopicUrl overloads then add their parameters with '&'.
        return OnAirConsts.H5_HOST + "pages/special/special.html?src=" + (isRecommend ? "3" : "4");
    }

    public static String getH5TopicUrl(boolean isRecommend, String companyId) {
        // An empty companyId falls back to the default before getProductId is called; the URL is
        // left open at '_id='.
        companyId = TextUtils.isEmpty(companyId) ? OnAirConsts.COMPANY_ID : companyId;
        return topicDetail(isRecommend) + "&companyId=" + companyId + "&productId=" + OnAirConsts.getProductId(companyId) + "&_id=";
    }

    public static String getH5TopicUrl(boolean isRecommend, String companyId, String productId) {
        // If either argument is empty, both are replaced by the stored pair, so a valid companyId
        // passed with an empty productId is discarded. If the stored pair is also incomplete, the
        // OnAirConsts defaults are used.
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(productId)) {
            companyId = SpManager.getInstance().get("COMPANDID", "");
            productId = SpManager.getInstance().get("PRODUCTID", "");
        }
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return topicDetail(isRecommend) + "&companyId=" + companyId + "&productId=" + productId + "&_id=";
        } else {
            return topicDetail(isRecommend) + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
        }
    }

    public static String getRadioListUrl(String id, String companyId, String productId, String source) {
        // The arguments are inserted as given, with no defaulting, and source becomes the closing
        // src parameter, so this URL is complete rather than left open for an ID.
        return OnAirConsts.H5_HOST + "pages/radioShare/radioListOne.html?companyId=" + companyId +
                "&appCode=" + OnAirConsts.FABU_CODE + "&serviceCode=" + OnAirConsts.SERVICE_CODE
                + "&_id=" + id + "&productId=" + productId + "&downloadTips=true&src=" + source;
    }

    /**
     * @param docId
     * @param companyId
     * @param productId
     * @return
     */
    public static String getSingleRadioUrl(String docId, String companyId, String productId) {
        // Unlike most share links here, docId is appended last, so the result needs nothing more
        // from the caller.
        StringBuilder sb = new StringBuilder(OnAirConsts.H5_HOST)
                .append("pages/radioShare/radioPlay.html?")
                .append("downloadTips=true&isNew=yes&companyId=")
                .append(companyId)
                .append("&productId=")
                .append(productId)
                .append("&docid=")
                .append(docId);
        return sb.toString();
    }

    /**
     * 增量获取一级评论
     *
     * @return
     */
    public static String queryComments() {
        String commentPath = "/v2/comment/queryCommentByJsonEfficient";

        // Comment-service endpoints put the common parameters from pathCommonParam() into the path
        // ahead of the endpoint path. The publicUrl-based methods instead add faBuAppCode() as a
        // suffix.
        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + commentPath;
    }

    //查询某条评论的子评论
    public static String queryTreeComments() {
        String commentPath = "/v1/comment/queryTreeComment";

        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + commentPath;
    }

    public static String queryCommentsByApp() {
        // Public-API endpoints take the shared suffix from faBuAppCode() after the endpoint path.
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryCommentsByApp" + OnAirConsts.faBuAppCode();
    }


    public static String addComment(String companyId) {
        // addComment, createCommentByApp and createComment all build the same createComment URL.
        // The company ID chooses the suffix through comProductId.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createComment" + OnAirConsts.comProductId(companyId);
    }

    public static String createCommentByApp(String companyId) {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createComment" + OnAirConsts.comProductId(companyId);
    }

    public static String createComment(String companyId) {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createComment" + OnAirConsts.comProductId(companyId);
    }

    public static String getH5Url(String companyId) {
        // Like the picture-set, live, media-number and single-detail links below, an empty
        // companyId falls back to the default before getProductId, and the URL ends open at
        // docid=.
        companyId = TextUtils.isEmpty(companyId) ? OnAirConsts.COMPANY_ID : companyId;
        return contentDetail() + "companyId=" + companyId + "&productId=" + OnAirConsts.getProductId(companyId) + "&docid=";
    }

    /**
     * 图集详情页的分享链接
     */
    public static String getNewPicureH5Url(String companyId) {
        companyId = TextUtils.isEmpty(companyId) ? OnAirConsts.COMPANY_ID : companyId;
        return contentNewPictureDetail() + "companyId=" + companyId + "&productId=" + OnAirConsts.getProductId(companyId) + "&docid=";
    }

    /**
     * 获取竖屏直播详情
     * @param comapnyId
     * @return
     */
    public static String getVerticalH5LiveUrl(String comapnyId) {
        comapnyId = TextUtils.isEmpty(comapnyId) ? OnAirConsts.COMPANY_ID : comapnyId;
        return OnAirConsts.H5_HOST + "pages/liveVideoVertical/index.html?companyId=" + comapnyId
                + "&productId=" + OnAirConsts.getProductId(comapnyId) + "&_id=";
    }

    /**
     * 获取直播详情
     *
     * @param comapnyId
     * @return
     */
    public static String getH5LiveUrl(String comapnyId) {
        comapnyId = TextUtils.isEmpty(comapnyId) ? OnAirConsts.COMPANY_ID : comapnyId;
        return OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?companyId=" + comapnyId
                + "&productId=" + OnAirConsts.getProductId(comapnyId) + "&_id=";
    }

    /**
     * 获取媒体号详情页的h5链接
     *
     * @return
     */
    public static String getH5MNUrl(String companyId) {
        companyId = TextUtils.isEmpty(companyId) ? OnAirConsts.COMPANY_ID : companyId;
        return mnContentDetail() + "companyId=" + companyId + "&productId=" + OnAirConsts.getProductId(companyId) + "&docid=";
    }

    /**
     * 获取帖子的分享h5链接
     *
     * @return
     */
    public static String getPostH5Url() {
        // There is no argument here: only the stored pair or the defaults are used, and the link
        // ends at 'postId=' for the caller.
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
            return OnAirConsts.H5_HOST + "pages/postDetails/details.html?" + "companyId=" + companyId
                    + "&productId=" + productId + "&postId=";
        }

        return OnAirConsts.H5_HOST + "pages/postDetails/details.html?" + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&postId=";
    }

    public static String getWorkMarkH5Url() {
        // This always uses the default company and product and ignores any stored selection;
        // getDynamicDetailH5Url does the same.
        return OnAirConsts.H5_HOST + "pages/workmark/workmark.html?companyId="
                + OnAirConsts.COMPANY_ID + "&productId="
                + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    //分享链接
    public static String getSingleDetailH5Url(String comapnyId) {
        comapnyId = TextUtils.isEmpty(comapnyId) ? OnAirConsts.COMPANY_ID : comapnyId;
        return OnAirConsts.H5_HOST + "pages/singleDetails/details.html?companyId=" + comapnyId
                + "&productId=" + OnAirConsts.getProductId(comapnyId) + "&docid=";
    }

    //媒体号详情页的分享链接
    public static String getSingleMNDetailH5Url(String comapnyId) {
        comapnyId = TextUtils.isEmpty(comapnyId) ? OnAirConsts.COMPANY_ID : comapnyId;
        return OnAirConsts.H5_HOST + "pages/singleOfficialDetails/details.html?companyId=" + comapnyId
                + "&productId=" + OnAirConsts.getProductId(comapnyId) + "&docid=";
    }

    public static String getDynamicDetailH5Url() {
        return OnAirConsts.H5_HOST + "pages/dynamicDetails/details.html?companyId="
                + OnAirConsts.COMPANY_ID + "&productId="
                + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    public static String isFocus() {
        // The follow check, cancel and create endpoints carry only the faBuAppCode() suffix. The
        // IDs being followed are not part of the URL.
        return OnAirConsts.publicUrl() + "api/xy/app/v1/checkFollow"
                + OnAirConsts.faBuAppCode();
    }

    public static String cancelFocus() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/cancelFollowByApp"
                + OnAirConsts.faBuAppCode();
    }

    public static String addFocus() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/createFollowByApp"
                + OnAirConsts.faBuAppCode();
    }

    public static String attention() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/attention"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 根据docId查询聚合详细信息
     *
     * @return
     */
    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl()
                + "api/xy/content/v1/queryContentByDocId"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 根据docId查询内容(v2)
     * @return
     */
    public static String queryV2ContentByDocId() {
        return OnAirConsts.publicUrl()
                + "api/xy/content/v2/queryContentByDocId"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询媒体号列表
     *
     * @param sourceName
     * @param index
     * @return
     */
    public static String getDatas(String sourceName, String index) {
        // sourceName and index go to the two-argument faBuAppCode overload, which builds the
        // suffix for this endpoint.
        return OnAirConsts.publicUrl()
                + "api/xy/toc/v2/queryDatas"
                + OnAirConsts.faBuAppCode(sourceName, index);
    }

    /**
     * 取消关注媒体号列表
     *
     * @return
     */
    public static String unsubscribe() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/unsubscribe"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 推荐、聚合统计浏览量
     *
     * @return
     */
    public static String addBrowse() {
        return OnAirConsts.publicUrl()
                + "api/xy/toc/v1/createContentView"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询点赞信息
     *
     * @return
     */
    public static String checkLike() {
        // These older like endpoints use the comment host with path parameters. addLikeNew (v1)
        // and cancelLikeNew (v2) call the public API instead.
        String commentPath = "/v2/pushUp/checkPushUp";

        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + commentPath;
    }

    /**
     * 点赞
     *
     * @return
     */
    public static String addLike() {
        String commentPath = "/v2/pushUp/createPushUp";

        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + commentPath;
    }

    /**
     * 点赞
     *
     * @return
     */
    public static String addLikeNew() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createLikeByApp"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 取消点赞
     *
     * @return
     */
    public static String cancelLike() {
        String commentPath = "/v2/pushUp/deletePushUp";

        return OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + commentPath;
    }

    /**
     * 取消点赞
     *
     * @return
     */
    public static String cancelLikeNew() {
        return OnAirConsts.publicUrl() + "api/xy/app/v2/cancelLikeByApp"
                + OnAirConsts.faBuAppCode();
    }

    //访问统计接口
    public static String addCount() {
        // The statistics endpoints join COMMENT_HOST with a path that starts with '/' and then add
        // the faBuAppCode() suffix, without pathCommonParam().
        return OnAirConsts.COMMENT_HOST + "/api/statistic/v1/addCount" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询统计评论及点赞统计
     *
     * @return
     */
    public static String queryStatisticNum() {
        return OnAirConsts.COMMENT_HOST + "/api/statistic/v1/queryStatisticNum"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询点赞次数
     *
     * @return
     */
    public static String querySupportNum() {
        return OnAirConsts.COMMENT_HOST + "/api/statistic/v1/querySupportNum"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 批量的查询浏览量
     *
     * @return
     */
    public static String queryPvUvNumBatch() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUvNumBatch"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询媒体号详情
     *
     * @return
     */
    public static String queryFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryFansById"
                + OnAirConsts.faBuAppCode();
    }

    //app的基础配置
    public static String queryAppConfig(String company) {
        // The default company gets the standard suffix. Any other value, null included, tries the
        // stored pair next; calling equals on the constant keeps a null argument from throwing.
        if (OnAirConsts.COMPANY_ID.equals(company)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig"
                    + OnAirConsts.faBuAppCode();
        } else {
            String companyId = SpManager.getInstance().get("COMPANDID", "");
            String productId = SpManager.getInstance().get("PRODUCTID", "");
            if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)) {
                String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig";
                // The query is assembled by hand so the stored IDs replace the defaults, and it
                // also carries the current user ID from the IUserData service. It is joined with
                // '?' when the URL has no query yet and with '&' otherwise.
                StringBuilder sb = new StringBuilder();
                sb.append("appCode=");
                sb.append(OnAirConsts.FABU_CODE);
                sb.append("&companyId=");
                sb.append(companyId);
                sb.append("&userId=");
                sb.append(IService.getService(IUserData.class).getUserId());
                sb.append("&productId=");
                sb.append(productId);
                sb.append("&serviceCode=");
                sb.append(OnAirConsts.SERVICE_CODE);
                if (url.indexOf("?") == -1) {
                    url = url + "?" + sb.toString();
                } else {
                    url = url + "&" + sb.toString();
                }
                return url;
            } else {
                // An incomplete stored pair gives the same URL as the default-company case.
                return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig"
                        + OnAirConsts.faBuAppCode();
            }

        }
    }

    //app的基础配置
    public static String queryNewTimesConfig() {
        // These config keys are separate from COMPANDID/PRODUCTID and have no fallback, so if they
        // are missing, empty companyId and productId parameters are still sent.
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");

        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig";
        StringBuilder sb = new StringBuilder();
        sb.append("appCode=");
        sb.append(OnAirConsts.FABU_CODE);
        sb.append("&companyId=");
        sb.append(companyId);
        sb.append("&userId=");
        sb.append(IService.getService(IUserData.class).getUserId());
        sb.append("&productId=");
        sb.append(productId);
        sb.append("&serviceCode=");
        sb.append(OnAirConsts.SERVICE_CODE);
        if (url.indexOf("?") == -1) {
            url = url + "?" + sb.toString();
        } else {
            url = url + "&" + sb.toString();
        }
        return url;
    }







}
