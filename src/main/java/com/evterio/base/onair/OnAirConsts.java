package com.evterio.base.onair;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * Hosts and tenant configuration of the app.
 * <p>
 * Every host comes from one setting, the system property {@code firsteye.server} (the backend's
 * base url, ending in "/"; default {@code http://127.0.0.1:8080/}). The methods read it on each
 * call. The host fields (PUBLIC, PUBLIC3, COMMENT_HOST, H5_HOST, defaultHeadUrl, BAOLIAOURL) are
 * read by callers as fields, so they take the property's value when this class is first used:
 * set the property before that.
 * <p>
 * All hosts end in "/": paths are appended without a leading slash ("api/..."), and
 * {@link #pathCommonParam()} likewise.
 */
public class OnAirConsts {

    private static final String SERVER_PROPERTY = "firsteye.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /** Content server. */
    public static final String PUBLIC = server();
    /** UGC server. */
    public static final String PUBLIC3 = server();
    /** Comment, like and statistic server. */
    public static final String COMMENT_HOST = server();
    /** H5 pages (details, shares). */
    public static final String H5_HOST = server() + "h5/";
    /** Head picture of users who have none. */
    public static final String defaultHeadUrl = server() + "static/default_head.png";
    /** H5 page of the tip-off (爆料) list. */
    public static final String BAOLIAOURL = H5_HOST + "pages/baoliao/index.html";

    // Tenant: the default company, its product and the app's codes on the server.
    public static final String COMPANY_ID = "cqxwzx";
    public static final String PRODUCT_ID = "YOUR_PRODUCT_ID";
    public static final String COMPANY_NAME = "firsteye";
    public static final String FABU_CODE = "FABU_YUNSHI";
    public static final String APP_CODE = "CQAPP_YUNSHI";
    public static final String APP_CODE_HUIJU = "APPCENTER_YUNSHI";
    public static final String SERVICE_CODE = "YUNSHI_XSGL";
    public static final String REGISTER_SOURCE = "APP";
    /** Tenant of the radio ("广播") tabs; equal to COMPANY_ID only in the radio build. */
    public static final String TEASE_COMPANYID = "firsteye_radio";
    public static final String TEASE_PRODUCTID = "firsteye_radio_product";
    /** Tenant of the TV ("电视") tabs. */
    public static final String TV_COMPANYID = "firsteye_tv";
    public static final String TV_PRODUCTID = "firsteye_tv_product";
    /** Page shown in minimal mode. */
    public static final String MINI_PAGER_ID = "firsteye_mini_page";
    /** UGC user of the current fan; set from the server's answer before a UGC post. */
    public static String UGC_USER_ID = "";

    // Keys and secrets (placeholders).
    public static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
    public static final String APP_SECRECT = "YOUR_APP_SECRET";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String online_secret_id = "YOUR_TTS_SECRET_ID";
    public static final String online_secret_key = "YOUR_TTS_SECRET_KEY";

    // Location handed to mini programs.
    public static final String COUNTRY = "中国";
    public static final String PROVINCE = "重庆";
    public static final String CITY = "重庆";

    // Article font size: the preference key and its values (labels of the size menu).
    public static final String TITLEFONTSIZE = "TITLEFONTSIZE";
    public static final String FONTSMALL = "小";
    public static final String FONTMIDDLE = "中";
    public static final String FONTBIG = "大";
    public static final String FONTLARGE = "特大";

    private static String server() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    private static String userId() {
        return IService.getService(IUserData.class).getUserId();
    }

    /**
     * Base url of the content API, ending in "/".
     */
    public static String publicUrl() {
        return server();
    }

    /**
     * The common query of the content API for the default company and product:
     * "?appCode=FABU_CODE&companyId=..&userId=..&productId=..&serviceCode=..". Callers append
     * "&..." to it.
     */
    public static String faBuAppCode() {
        return faBuAppCode(COMPANY_ID, PRODUCT_ID);
    }

    /**
     * The common query for another company, with that company's product.
     */
    public static String faBuAppCode(String companyId) {
        return faBuAppCode(companyId, getProductId(companyId));
    }

    public static String faBuAppCode(String companyId, String productId) {
        return query(FABU_CODE, companyId, productId);
    }

    /**
     * The common query with the app's own code (login, registration, profile, recommend).
     */
    public static String appCode() {
        return query(APP_CODE, COMPANY_ID, PRODUCT_ID);
    }

    /**
     * The common query for a company and its product (comments, live rooms).
     */
    public static String comProductId(String companyId) {
        return faBuAppCode(companyId, getProductId(companyId));
    }

    /**
     * The common query where the given id stands in the companyId slot, with the default product
     * (released content by topic, label or company).
     */
    public static String releaseCompanyId(String companyId) {
        return faBuAppCode(companyId, PRODUCT_ID);
    }

    /**
     * The common query of the action logs (points for reading, sharing, liking ...).
     */
    public static String addActionLogAppCode() {
        return faBuAppCode();
    }

    /**
     * Path segment "companyId/appCode/userId/serviceCode" that comment and like urls put between
     * the host and "/v2/...". Example: "cqxwzx/FABU_YUNSHI/u1/YUNSHI_XSGL".
     */
    public static String pathCommonParam() {
        return pathCommonParam(COMPANY_ID);
    }

    public static String pathCommonParam(String companyId) {
        return companyId + "/" + FABU_CODE + "/" + userId() + "/" + SERVICE_CODE;
    }

    /**
     * Product of a known company, or "" for any other (callers then fall back to the stored or
     * default pair).
     */
    public static String getProductId(String companyId) {
        if (COMPANY_ID.equals(companyId)) {
            return PRODUCT_ID;
        }
        if (TEASE_COMPANYID.equals(companyId)) {
            return TEASE_PRODUCTID;
        }
        if (TV_COMPANYID.equals(companyId)) {
            return TV_PRODUCTID;
        }
        return "";
    }

    /**
     * Url creating the UGC catalogue of the current UGC user in the default company.
     */
    public static String getCreateCatalogue() {
        return server() + "api/ugc/v2/createCatalogue?appCode=" + APP_CODE_HUIJU
                + "&companyId=" + COMPANY_ID
                + "&userId=" + UGC_USER_ID
                + "&productId=" + PRODUCT_ID
                + "&serviceCode=" + SERVICE_CODE;
    }

    /**
     * Url asking which to-B user handles a UGC action, in the default company.
     */
    public static String queryToBUerId() {
        return server() + pathCommonParam() + "/v2/api4wx/getActionInfo/";
    }

    private static String query(String appCode, String companyId, String productId) {
        return "?appCode=" + appCode
                + "&companyId=" + companyId
                + "&userId=" + userId()
                + "&productId=" + productId
                + "&serviceCode=" + SERVICE_CODE;
    }
}
