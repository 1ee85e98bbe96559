package com.evterio.newtimes_center.page.utils;

import android.app.Activity;

import com.evterio.newtimes_center.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens the centre's WeChat mini program "知识大讲堂".
 */
public class WechatUtils {
    // The mini program's original id (a placeholder); the app's WeChat app id is its resource.
    private static final String MINI_PROGRAM_ID = "YOUR_KNOWLEDGE_MINI_PROGRAM_ID";

    public static void jumpSmallRoutine(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.appid));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_ID;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
