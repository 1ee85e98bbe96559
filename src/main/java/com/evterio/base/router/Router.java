/*
 * Holds string keys for Bundle extras and static helpers that open app screens. Most launch
 * methods build an implicit Intent whose data URI is a fixed scheme, then ://, then the app's
 * package name. They copy the caller's Bundle into its extras and call startActivity on the given
 * context, so the target is whichever activity declares a matching data filter. Every method that
 * takes a boolean flag adds FLAG_ACTIVITY_NEW_TASK when the flag is true, as Android expects when
 * starting from a non-Activity context. The two-argument launchShortVideoActivity navigates by
 * ARouter path instead, and the two public booleans are mutable state shared by all callers.
 */
package com.evterio.base.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class Router {

    /**
     * Keys from TYPE through FROM_H5 have string values equal to their constant names. Changing a
     * value breaks any reader that looks the extra up by the literal string.
     */
    public static final String TYPE = "TYPE";

    public static final String WORD_TYPE = "WORD_TYPE";

    public static final String WEB_MARKET = "WEB_MARKET";

    public static final String MODULE_ID = "MODULE_ID";

    public static final String PUSH_MODEL = "PUSH_MODEL";

    public static final String NAME_PINYIN = "NAME_PINYIN";

    public static final String CIRCLE_NAME= "CIRCLE_NAME";

    public static final String CIRCLE_ID = "CIRCLE_ID";

    public static final String CIRCLE_COMPANYID= "CIRCLE_COMPANYID";

    public static final String WEB_TITLE = "WEB_TITLE";

    public static final String WEB_DESC = "WEB_DESC";

    public static final String WEB_URL = "WEB_URL";

    public static final String LABEL_TYPE = "LABEL_TYPE";
    public static final String LABEL_INFO = "LABEL_INFO";
    public static final String DOC_ID = "DOC_ID";

    public static final String FROM_H5 = "FROM_H5";

    /**
     * 0.跳转网页
     */
    public static final int TYPE_WEB_VALUE = 0;

    /**
     * Its value is SRC, not the constant's own name, unlike the keys above.
     */
    public static final String WORD_SRC = "SRC";

    /**
     * Holds a key=value pair rather than a bare key name.
     */
    public static final String ACTION_URL_TYPE = "ys_type=YS_XY_ACTIVITY";
    /**
     * Non-final static flags that default to false. Any code can change them, and every later
     * reader in the process sees the change; there is no synchronisation.
     */
    public static boolean ACTION_LOGIN_TYPE = false;
    public static boolean NEW_TIMES_PAGE = false;
    public static final String NEW_TIMES_PRODUCT_ID = "NEW_TIMES_PRODUCT_ID";
    public static final String NEW_TIMES_COMPANY_ID = "NEW_TIMES_COMPANY_ID";
    public static final String NEW_TIMES_COMPANY_NAME = "NEW_TIMES_COMPANY_NAME";
    /**
     * Holds the plain value culture rather than a key named after the constant.
     */
    public static final String NEW_TIMES_UGC = "culture";

    //跳转到首页
    public static void launchHomeActivity(Context context, Bundle bundle) {
        // NEW_TASK lets this start from any context. SINGLE_TOP makes Android hand the intent to
        // an existing home instance already on top of its task instead of creating another.
        Intent intent = new Intent();
        intent.setData(Uri.parse("home://" + context.getPackageName()));
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    public static void launchSplashActivity(Context context, Bundle bundle) {
        // Always adds NEW_TASK, with no flag parameter, unlike the flag-taking methods further
        // down.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("sad9a7f400://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void launchFrequencyActivity(Context context, Bundle bundle) {
        // Sets no task flags, so this method and the others that set none rely on context being an
        // Activity.
        Intent intent = new Intent();
        intent.setData(Uri.parse("frequency://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchUgcCreateActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("ugc://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchMyUgcActivity(Context context) {
        // Takes no Bundle, so the target receives only the URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse("myugc://" + context.getPackageName()));
        context.startActivity(intent);
    }


    /**
     * 跳转到音视频播放界面
     */
    public static void launchPlayerStandardActivity(Context context, Bundle bundle) {
        // If no installed activity declares the playerstandard scheme with this package as host,
        // startActivity throws ActivityNotFoundException; the same holds for every URI-based
        // method here.
        Intent intent = new Intent();
        intent.setData(Uri.parse("playerstandard://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到直播详情页面
     */
    public static void launchLiveDetailActivity(Context context, Bundle bundle, boolean flag) {
        // With flag false no flags are set at all, so the call relies on context being an
        // Activity.
        Intent intent = new Intent();
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("livedetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到竖版直播详情页面
     */
    public static void launchVerticalLiveDetailActivity(Context context, Bundle bundle, boolean flag) {
        // Same flag handling as launchLiveDetailActivity; only the scheme differs.
        Intent intent = new Intent();
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("verticallivedetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 图文直播详情页
     */
    public static void launchLiveImageDetailActivity(Context context, Bundle bundle, boolean flag) {
        // Same flag handling; uses the liveimagedetail scheme.
        Intent intent = new Intent();
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("liveimagedetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * UGC圈子
     */
    public static void launchCommonUgcActivity(Context context, Bundle bundle) {
        // putExtras copies the Bundle's entries into the intent, so the target reads them as
        // top-level extras rather than as a nested Bundle.
        Intent intent = new Intent();
        intent.setData(Uri.parse("commonugc://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchCommonUgcMyActivity(Context context, Bundle bundle) {
        // Differs from launchCommonUgcActivity only in its commonugcmy scheme.
        Intent intent = new Intent();
        intent.setData(Uri.parse("commonugcmy://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 跳转到WebViewActivity
     */
    public static void launchWebViewActivity(Context context, Bundle bundle, boolean flag) {
        // The flag decides NEW_TASK exactly as in the live-detail methods; the Bundle is merged as
        // usual.
        Intent intent = new Intent();
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("webview://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 话题详情界面
     */
    public static void launchLabelDetailActivity(Context context, Bundle bundle) {
        // Bundle entries arrive as top-level extras under the labeldetail scheme.
        Intent intent = new Intent();
        intent.setData(Uri.parse("labeldetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 帖子动态详情
     */
    public static void launchPostDetailActivity(Context context, Bundle bundle) {
        // Uses the postdetail scheme with the caller's Bundle merged in.
        Intent intent = new Intent();
        intent.setData(Uri.parse("postdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 主播圈帖子详情（"info": 帖子的 JSON）
     */
    public static void launchNewNoteDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("newnotedetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 登录页面
     */
    public static void launchLoginActivity(Context context) {
        // Passes no extras, so the codelogin screen receives only the URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse("codelogin://" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 号文章详情页面
     */
    public static void launchMediaNumDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the medianumber scheme; launchUserMediaNumDetailActivity below differs only in its
        // usermedianumber scheme.
        intent.setData(Uri.parse("medianumber://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 用户号文章详情页面
     */
    public static void launchUserMediaNumDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("usermedianumber://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 我的号页面
     */
    public static void launchMyMediaNumActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the mymedianum scheme, with no task flags.
        intent.setData(Uri.parse("mymedianum://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 号新闻详情
     */
    public static void launchMediaNumNewsActivity(Context context, Bundle bundle, boolean flag) {
        // Same flag pattern; uses the medianumdetail scheme, not medianumber.
        Intent intent = new Intent();
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("medianumdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 视频新闻详情
     */
    public static void launchVideodetailActivity(Context context, Bundle bundle, boolean flag) {
        // Same flag pattern; uses the videodetail scheme.
        Intent intent = new Intent();
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(Uri.parse("videodetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 短视频流
     */
    public static void launchShortVideoActivity(Context context, Bundle bundle, boolean flag) {
        Intent intent = new Intent();
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The caller's Bundle is not merged here but nested whole under requestNextParamsKey.
        // TYPE_SRC is set to the string 1, and isJPush is set to the same flag that chose
        // NEW_TASK. For example, flag true gives NEW_TASK plus isJPush true; flag false gives no
        // flags and isJPush false.
        intent.setData(Uri.parse("shortvideodetail://" + context.getPackageName()));
        intent.putExtra("TYPE_SRC", "1");
        intent.putExtra("isJPush", flag);
        intent.putExtra("requestNextParamsKey", bundle);
        context.startActivity(intent);
    }

    /**
     * 动态页面跳转
     */
    public static void launchDynamicdetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the dynamicdetail scheme, with no task flags.
        intent.setData(Uri.parse("dynamicdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 图集
     */
    public static void launchPicsCollectionActivity(Context context, Bundle bundle, boolean flag) {
        Intent intent = new Intent();
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Same flag pattern; uses the picscollection scheme.
        intent.setData(Uri.parse("picscollection://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 专题详情
     */
    public static void launchTopicDetailsActivity(Context context, Bundle bundle, boolean flag) {
        Intent intent = new Intent();
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Same flag pattern; uses the topicdetail scheme.
        intent.setData(Uri.parse("topicdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 号首页
     */
    public static void launchNewMasterDetailActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the newmasterdetail scheme, with no task flags.
        intent.setData(Uri.parse("newmasterdetail://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 圈子社区动态
     */
    public static void launchCircleDynamicsActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the circledynamics scheme, with no task flags.
        intent.setData(Uri.parse("circledynamics://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 《用户协议》
     */
    public static void launchUserAgreementActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the useragreement scheme, with no task flags.
        intent.setData(Uri.parse("useragreement://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchNewTimesHomeActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the newtimeshome scheme, with no task flags.
        intent.setData(Uri.parse("newtimeshome://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchActionWebvewActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the actionwebview scheme, separate from the webview scheme used by
        // launchWebViewActivity.
        intent.setData(Uri.parse("actionwebview://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 电台列表
     */
    public static void launchTvRadioListActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the tvradiolist scheme; the next method uses listenprogram.
        intent.setData(Uri.parse("tvradiolist://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchTvListenProgramActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("listenprogram://" + context.getPackageName()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchStartLiveActivity(Context context) {
        // Takes no Bundle, so the live screen receives only the URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse("live://" + context.getPackageName()));
        context.startActivity(intent);
    }

    public static void launchShortVideoActivity(Context context, Bundle bundle){
        // Overloads the three-argument version but routes by ARouter path instead of a URI scheme.
        // with() attaches the Bundle, and navigation() is called without the given context.
        ARouter.getInstance().build("/news/ShortVideoActivity").with(bundle).navigation();
    }

}
