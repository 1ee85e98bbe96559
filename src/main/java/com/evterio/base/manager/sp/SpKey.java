/*
 * Holds the string names under which app settings and session values are stored through SpManager.
 * Only the string values matter to saved data, so every reader and writer of a key must use the
 * same constant to stay consistent. UserInfoManager's clearUserInfo resets ACCESS_TOKEN,
 * REFRESH_TOKEN, TOKEN_RECEIVE_TIME, TOKEN_EXPIRE and USE_APP_TIME.
 */
package com.evterio.base.manager.sp;

public class SpKey {

    /**
     * Each value must stay distinct from the others here and from UserInfoManager's own key names,
     * since both write through the same SpManager instance and two constants sharing a string
     * would overwrite each other.
     */
    public final static String RESTART_APP = "restart_app";
    public final static String FIRST_OPEN = "FIRST_OPEN";
    public final static String HOME_UGC_IMAGE = "home_ugc_image";
    public final static String SEARCH_HISTORY_DATA = "SEARCH_HISTORY_DATA";
    public final static String TITLE_FONT_SIZE_KEY = "TITLE_FONT_SIZE_KEY";
    public final static String USER_AGREEMENT_KEY = "USER_AGREEMENT_KEY";//用户协议
    public final static String IS_ONE_KEY_LOGIN = "IS_ONE_KEY_LOGIN";//一键登录
    /**
     * These four token keys are separate from UserInfoManager's private "TOKEN" key; clearUserInfo
     * sets the first two to null and the last two to 0.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String TOKEN_EXPIRE = "token_expire";
    public static final String TOKEN_RECEIVE_TIME = "token_receive_time";

    //app顶部导航栏颜色
    public static final String APP_NAVIGATION_BAR_BACKGROUND_COLOR = "app_navigation_bar_background_color";
    //app顶部导航栏默认字体颜色
    public static final String APP_NAVIGATION_BAR_DEFAULT_COLOR = "app_navigation_bar_default_color";
    //app顶部导航栏选中字体颜色
    public static final String APP_NAVIGATION_BAR_SELECT_COLOR = "app_navigation_bar_select_color";
    //app底部导航栏颜色
    public static final String APP_BOTTOM_BAR_BACKGROUND_COLOR = "app_bottom_bar_background_color";
    //app底部导航栏默认字体颜色
    public static final String APP_BOTTOM_BAR_DEFAULT_COLOR = "app_bottom_bar_default_color";
    //app底部导航栏选中字体颜色
    public static final String APP_BOTTOM_BAR_SELECT_COLOR = "app_bottom_bar_select_color";
    //漂窗
    public static final String APP_HOVER_WINDOW = "app_hover_window";
    public static final String NEWS_PV_KEY = "NEWS_PV_KEY";
    public static final String NEWS_LIKE_KEY = "NEWS_LIKE_KEY";
    public final static String NEW_TIMES_CENTER_COMPANYID = "NEW_TIMES_CENTER_COMPANYID";
    public final static String NEW_TIMES_CENTER_COMPANYNAME = "NEW_TIMES_CENTER_COMPANYNAME";
    public final static String NEW_TIMES_CENTER_PRODUCTID = "NEW_TIMES_CENTER_PRODUCTID";
    public static final String APP_CHECK_SHOW_KEY = "app_check_show_key";
    public static final String VIDEO_PLAY_TIME = "video_play_time";
    public static final String SHOW_PROGRESS_TOP = "SHOW_PROGRESS_TOP";
    public static final String WEB_TEXT_SIZE_KEY = "WEB_TEXT_SIZE_KEY";
    //灰度
    public static final String APP_PUT_GRAY_KEY = "APP_PUT_GRAY_KEY";
    public final static String DOWNLOAD_ID_KEY = "DOWNLOAD_ID_KEY";
    public static final String APP_MAIN_COLOR_KEY = "APP_MAIN_COLOR_KEY";

    //精选内容user企业ID
    public final static String UGC_COMPANY_ID = "ugc_companyId";
    //ugc水印图
    public final static String APP_HOME_UGC_WORK_MARK = "app_home_ugc_work_mark";
    //发起故事id
    public final static String STORY_ID_KEY = "STORY_ID_KEY";
    public static final String APP_HOME_UGC_SRC = "app_home_ugc_src";
    //活跃度
    public static final String USE_APP_TIME = "use_app_time";
    public static final String NEW_SCAN_IDS_KEY = "NEW_SCAN_IDS_KEY";
    //记录上播页面停留时间
    public final static String ACTIVITY_STAY_TIME = "activity_stay_time";
    public static final String NEW_LAST_SCAN_TIME_KEY = "NEW_LAST_SCAN_TIME_KEY";
    //单击时间戳
    public static final String SINGLE_CLICK_TS = "single_click_time";
    public static final String QUERY_CONFIG = "QUERY_CONFIG";
    public static final String BACKGROUND_TIMESTAMP = "BACKGROUND_TIMESTAMP";
}
