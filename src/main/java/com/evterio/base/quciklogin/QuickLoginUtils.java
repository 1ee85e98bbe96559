/*
 * Keeps the shared quick-login SDK instance and sets it up with the screen built by
 * QuickLoginUiConfig, turning on debug mode.
 */
package com.evterio.base.quciklogin;

import android.app.Application;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;

import org.json.JSONObject;

public class QuickLoginUtils {

    /**
     * Null until initOnePass runs; callers must initialise before reading it.
     */
    public static QuickLogin quickLogin;


    //初始化一键登录sdk
    public static void initOnePass(Application application) {
        quickLogin = QuickLogin.getInstance(application, "YOUR_BUSINESS_ID");
        JSONObject obj = new JSONObject();
        UnifyUiConfig epConfig = QuickLoginUiConfig.getUiConfig(application);

        quickLogin.setUnifyUiConfig(epConfig);

        quickLogin.setDebugMode(true);
    }
}
