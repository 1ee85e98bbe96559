package com.evterio.firsteye;

import android.os.Environment;

import com.evterio.base.onair.OnAirConsts;

/**
 * Hosts, ids and preference keys of the older UI (ui.fragment.**).
 * <p>
 * Every host comes from OnAirConsts' server (the one setting, {@code firsteye.server}). Callers append paths and query parts to the url fields as they are.
 */
public class Consts {

    private static final String SERVER = OnAirConsts.PUBLIC;
    private static final String LEGACY = SERVER + "legacy/";
    private static final String H5 = SERVER + "h5/legacy/";

    // Tenant and keys: the shell's.
    public static final String COMPANYID = OnAirConsts.COMPANY_ID;
    public static final String PRODUCTID = OnAirConsts.PRODUCT_ID;
    public static final String ASSTOKEN = OnAirConsts.ACCESS_TOKEN;
    public static final String APPSECRECT = OnAirConsts.APP_SECRECT;

    /** Method of a Task: anything but "get" posts. */
    public static final String POST = "post";

    // Content server.
    public static final String GETWELCOME = LEGACY + "welcome";
    public static final String GETLIVENUM = LEGACY + "liveNum";
    public static final String GETLANMULIST = LEGACY + "lanmu/list";
    public static final String SAVELANMULIST = LEGACY + "lanmu/save";
    public static final String GETCONFIG = LEGACY + "config";
    public static final String GETNEWSLIST = LEGACY + "news/list";
    public static final String GETNORMALNEWSLIST = LEGACY + "news/normalList";
    public static final String GETREGIONS = LEGACY + "regions";
    public static final String GET_COMMENT_CONFIG = LEGACY + "comment/config";
    /** Comment statistics server; callers append "api/statistic/v1/...". */
    public static final String COMMENTAPIURL = SERVER;
    /** Old comment server; callers append "comment/addComment/" or "comment/pageComment/". */
    public static final String COMMENTAPIURLOLD = LEGACY;
    /** Comment page of an article: "xxxx" stands for the article id. */
    public static final String NEW_COMMENTURL = H5 + "comment.html?id=xxxx&companyId=" + COMPANYID;
    /** Log server; callers append companyId + "/app/" + userId + "/LogService/v1/userLog/saveLog/". */
    public static final String LOGUR = LEGACY + "log/";
    /** Verification code server; callers append phone + "/v1/checkCode/shortMsg/[validate/]". */
    public static final String YZMURL = LEGACY + "sms/";
    public static final String REGRURL = LEGACY + "user/register";
    public static final String AUTOURL = LEGACY + "user/login";
    public static final String USERINFOURL = LEGACY + "user/info";
    public static final String UPDATEINFOURL = LEGACY + "user/update";
    /** UGC server; callers append "cqugc/api/upload/...". */
    public static final String UGCPUBLICURL = OnAirConsts.PUBLIC3;

    // H5 pages.
    public static final String HOMETABURL = H5 + "home.html";
    public static final String TBGZURL = H5 + "special_list.html";
    public static final String LIVEURL = H5 + "live_list.html";
    public static final String SEARCHURL = H5 + "search_home.html?keyword=";
    public static final String EMPTYVIEW = H5 + "empty.html";
    public static final String NONETURL = "file:///android_asset/default.html";
    /** Detail page; callers append "id=..&companyId=..". */
    public static final String PUBLICDETAILURL = H5 + "text_detail.html?";
    /** Special topic page; callers append "productId=..&zhuantiid=..&title=..". */
    public static final String PUBLICSPECAILURL = H5 + "special.html?";

    // Preference keys of the "firsteye" file.
    public static final String USERID = "USERID";
    public static final String NICKNAME = "NICKNAME";
    public static final String USERNAME = "USERNAME";
    public static final String SEX = "SEX";
    public static final String BIRTHDAY = "BIRTHDAY";
    public static final String EMAIL = "EMAIL";
    public static final String PHONE = "PHONE";
    public static final String HEADIMG = "HEADIMG";
    public static final String WECHATINFO = "WECHATINFO";
    public static final String WEIBOINFO = "WEIBOINFO";
    public static final String QQINFO = "QQINFO";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String LATITUDE = "LATITUDE";
    public static final String TITLEFONTSIZE = "TITLEFONTSIZE";
    public static final String FONTSIZE = "FONTSIZE";
    public static final String ISFIRSTINTO = "ISFIRSTINTO";
    public static final String ISLOADINGNEWDATE = "ISLOADINGNEWDATE";
    public static final String isSwitch = "isSwitch";

    // Font sizes, shown as the size menu's labels.
    public static final String FONTSMALL = "小";
    public static final String FONTMIDDLE = "中";
    public static final String FONTBIG = "大";
    public static final String FONTLARGE = "特大";

    // Image styles of the picture server, appended to picture urls.
    public static final String IMAGETYPE_SMALL = "?x-oss-process=style/small.src";
    public static final String IMAGETYPE_BIG = "?x-oss-process=style/big.src";
    public static final String IMAGETYPE_SHARE = "x-oss-process=style/100q.src";

    /** Files of the app (the database, cached pictures and pages), ending in "/". */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/firsteye/";

    // What the home's configuration turns on.
    public static boolean isLiveShown = false;
    public static boolean isQuxianShown = false;
    public static boolean isShowHotNum = false;
    public static boolean isShowSource = false;
}
