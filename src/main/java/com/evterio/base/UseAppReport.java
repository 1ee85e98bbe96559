/*
 * Measures how long the app is used and reports it, along with page or tab visits, to a remote
 * logging endpoint. A UseAppTimeBean is saved under the SpManager key "use_app_time". While a
 * session runs, a heartbeat on the main thread rewrites its end time every ten seconds. When the
 * next session starts, checkIsReportTimeData can therefore still report a session that ended
 * without reportAppTime. reportAppTime closes the current session, reports it, clears the key and
 * stops the heartbeat.
 */
package com.evterio.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UseAppTimeBean;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.UtilsPhone;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用APP时长上报
 */
public class UseAppReport {
    private static final String TAG = UseAppReport.class.getSimpleName();

    /**
     * Bound to the main looper, so the heartbeat always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    private Context context;
    private UseAppTimeBean useAppTimeBean;
    private static UseAppReport instance;

    private UseAppReport() {
        // The heartbeat reads useAppTimeBean, so it must not run before checkIsReportTimeData has
        // set that bean. It marks the session as updated and posts itself again, so the stored end
        // time can lag the real end by up to ten seconds. For example, if the process dies 25 s
        // after start, the last write was at 20 s.
        runnable = new Runnable() {
            @Override
            public void run() {
                useAppTimeBean.endTime = System.currentTimeMillis();
                useAppTimeBean.isUpdate = true;
                SpManager.getInstance().set("use_app_time", JSON.toJSONString(useAppTimeBean));
                Log.d(TAG, "更新时间:" + useAppTimeBean.endTime);
                handler.postDelayed(this, 10 * 1000);
            }
        };
    }

    public static UseAppReport getInstance() {
        if (instance == null) {
            instance = new UseAppReport();
        }
        return instance;
    }

    /**
     * A stored bean is reported only if its isUpdate flag is set, which requires at least one
     * heartbeat to have run. A bean left from a session shorter than ten seconds is dropped and
     * overwritten.
     */
    public void checkIsReportTimeData() {
        String json = SpManager.getInstance().get("use_app_time", null);
        if (json != null) {
            useAppTimeBean = JSON.parseObject(json, UseAppTimeBean.class);
            if (useAppTimeBean != null) {
                Log.d(TAG, "reportTimeData: 开始时间：" + useAppTimeBean.startTime);
                Log.d(TAG, "reportTimeData: 结束时间：" + useAppTimeBean.endTime);
                // The value is in seconds and is only logged. For example, 65,000 ms between start
                // and end gives 65.
                long totalTime = (useAppTimeBean.endTime - useAppTimeBean.startTime) / 1000;
                Log.d(TAG, "reportTimeData: 使用时长：" + totalTime);
                Log.d(TAG, "reportTimeData: 是否已经更新：" + useAppTimeBean.isUpdate);
                if (useAppTimeBean.isUpdate) {
                    Log.d(TAG, "已经上报");
                    reportAppUseTime(useAppTimeBean);
                }
            }
        }
        // A new session always starts here and is saved at once, so a crash before the first
        // heartbeat still leaves a record, with isUpdate false.
        useAppTimeBean = new UseAppTimeBean();
        useAppTimeBean.startTime = System.currentTimeMillis();
        SpManager.getInstance().set("use_app_time", JSON.toJSONString(useAppTimeBean));
        Log.d(TAG, "开始时间:" + useAppTimeBean.startTime);
        handler.postDelayed(runnable, 10 * 1000);
    }

    public void reportAppTime() {
        // This reads the saved copy rather than the in-memory bean and sets the end time to now.
        // Nothing is reported when the key holds nothing.
        String json = SpManager.getInstance().get("use_app_time", null);
        if (json != null) {
            UseAppTimeBean useAppTimeBean = JSON.parseObject(json, UseAppTimeBean.class);
            useAppTimeBean.endTime = System.currentTimeMillis();
            Log.d(TAG, "reportAppTime: 开始时间：" + useAppTimeBean.startTime);
            Log.d(TAG, "reportAppTime: 结束时间：" + useAppTimeBean.endTime);
            long totalTime = (useAppTimeBean.endTime - useAppTimeBean.startTime) / 1000;
            Log.d(TAG, "reportAppTime: 使用时长：" + totalTime);
            Log.d(TAG, "reportAppTime: 是否已经更新：" + useAppTimeBean.isUpdate);
            // isUpdate is set to false before sending.
            useAppTimeBean.isUpdate = false;
            reportAppUseTime(useAppTimeBean);
            Log.d(TAG, "上报完成");
            SpManager.getInstance().set("use_app_time", null);
            handler.removeCallbacks(runnable);
        }

    }

    // 上报使用app的时间数据
    private void reportAppUseTime(UseAppTimeBean useAppTimeBean) {
        // Times are sent as epoch milliseconds in string form. userType is "1" when the user is
        // logged in and "0" otherwise. The device and network fields come from RippleApi, so init
        // must have been called.
        Map<String, String> params = new HashMap<>();
        params.put("userId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("appCode", OnAirConsts.FABU_CODE);
        params.put("startTime", String.valueOf(useAppTimeBean.startTime));
        params.put("endTime", String.valueOf(useAppTimeBean.endTime));
        params.put("userType", IService.getService(IUserData.class).isLogined() ? "1" : "0");
        params.put("appVersion", UtilsPhone.getAppVersion(RippleApi.getInstance().getContext()));
        params.put("equipmentBrand", Build.BRAND);
        params.put("oaid", UserInfoManager.getOaid());
        params.put("deviceId", RippleApi.getInstance().getPhoneAndroidId());
        params.put("carrier", RippleApi.getInstance().getPhoneCardName());
        params.put("access", RippleApi.getInstance().getPhoneNetworkType());
        params.put("device_model", getDeviceModel());
        params.put("call_type","1");
        String url = OnAirConsts.PUBLIC + "api/xy/toc/v1/addActionLogByFans?";
        Log.d(TAG, "使用时长参数 " + params.toString());
        DefaultHttpManager.getInstance()
                .callForStringData(1, url, params, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        // The response is only logged. Neither success nor failure changes any
                        // stored state.
                        Log.d(TAG, "handleResponse: Time===" + response);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.d(TAG, "onResponseError: Time===" + throwable.getMessage());
                    }
                });
        // The key is cleared straight after the request is enqueued, not after it succeeds. A
        // failed upload is therefore not kept for a later retry.
        SpManager.getInstance().set("use_app_time", null);
    }

    /**
     * The check is case-sensitive. For manufacturer "acme" and model "acme X1", the result is
     * "Acme X1". For model "X1" alone, it is "Acme-X1".
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + "-" + model;
        }
    }

    private static String capitalize(String s) {
        // Null or empty input gives an empty string. Only the first character is ever changed.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Unlike the time report, the company id comes from the caller. Only menuId is turned from
     * null into an empty string; the other arguments are put into the map as given.
     */
    public void reportTabChangeLog(String companyId, String menuId, String menuName, String pageId, String pageName) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", companyId);
        params.put("appCode", OnAirConsts.FABU_CODE);
        params.put("menuId", menuId == null ? "" : menuId);
        params.put("menuName", menuName);
        params.put("pageId", pageId);
        params.put("pageName", pageName);
        Log.d(TAG, "TAB参数：" + params.toString());
        String url = OnAirConsts.PUBLIC + "api/xy/toc/v1/addActionLogByPage?";
        DefaultHttpManager.getInstance()
                .callForStringData(1, url, params, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d(TAG, "handleResponse: TAB===" + response);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.d(TAG, "onResponseError: TAB ===" + throwable.getMessage());
                    }
                });
    }
}
