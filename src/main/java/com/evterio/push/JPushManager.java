/*
 * Implements the app's push service on the JPush SDK. init configures the SDK, and setAlias binds
 * the device to an alias and reports its registration ID with the user ID to the app server.
 * resumePush and stopPush switch delivery on and off. Every method except setAlias uses the
 * application context from RippleApi.
 */
package com.evterio.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.internal.JConstants;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.thirdpush.huawei.HWPushManager;
import cn.jpush.android.thirdpush.xiaomi.XMPushManager;

import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;

import java.util.HashMap;
import java.util.Map;

public class JPushManager implements IPush {

    @Override
    public void init(boolean isDebug) {
        Context context = RippleApi.getInstance().getContext();
        // In debug builds, full SDK logging and debug mode are switched on, collection is
        // authorized, and JPush plus the Huawei and Xiaomi vendor channels are initialized;
        // otherwise this method only sets collection authorization to false.
        if (isDebug) {
            JConstants.CMD_TO_PRINT_ALL_LOG = true;
            JPushInterface.setDebugMode(true);
            JCollectionAuth.setAuth(context, true);
            JPushInterface.init(context);
            HWPushManager hwPushManager = new HWPushManager();
            hwPushManager.init(context);

            XMPushManager xmPushManager = new XMPushManager();
            xmPushManager.init(context);
        } else {
            JCollectionAuth.setAuth(context, false);
        }

    }

    @Override
    public void setAlias(Activity activity, String alias) {
        // The 1 is the sequence number JPush hands back with the alias result; the server report
        // that follows ignores both its response and its errors.
        JPushInterface.setAlias(activity, 1, alias);
        Map<String, String> map = new HashMap<>();
        map.put("registrationid", JPushInterface.getRegistrationID(activity));
        map.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, OnAirConsts.publicUrl() + "api/xy/app/v1/jiguangpushrid?", map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
        Log.i("TAG", "设备标识" + JPushInterface.getRegistrationID(activity));
        Log.i("TAG", "设备别名" + alias);
    }

    @Override
    public void resumePush() {
        // Each guard calls the SDK only when the current state differs, so repeated resume or stop
        // calls have no further effect.
        if (isPushStoped()) {
            JPushInterface.resumePush(RippleApi.getInstance().getContext());
        }
    }

    @Override
    public void stopPush() {
        if (!isPushStoped()) {
            JPushInterface.stopPush(RippleApi.getInstance().getContext());
        }
    }

    @Override
    public boolean isPushStoped() {
        return JPushInterface.isPushStopped(RippleApi.getInstance().getContext());
    }
}
