package com.evterio.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpKey;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.ActivityStayBean;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.HashMap;
import java.util.Map;

/**
 * 内容页停留时长上报. addActivity starts the stay on a content page, reportActivityTime ends and
 * reports it. The open stay is kept in SpManager under SpKey.ACTIVITY_STAY_TIME.
 */
public class ActivityStayUtil {
    private static final String TAG = ActivityStayUtil.class.getSimpleName();

    private static ActivityStayUtil instance;

    private ActivityStayUtil() {
    }

    public static ActivityStayUtil getInstance() {
        if (instance == null) {
            instance = new ActivityStayUtil();
        }
        return instance;
    }

    /**
     * Starts a stay on the content now, replacing an open one. A null companyId keeps the
     * record's default.
     */
    public void addActivity(String docId, String companyId, String docType) {
        ActivityStayBean bean = new ActivityStayBean();
        bean.startTime = System.currentTimeMillis();
        bean.docId = docId;
        if (companyId != null) {
            bean.companyId = companyId;
        }
        if (docType != null) {
            bean.docType = docType;
        }
        SpManager.getInstance().set(SpKey.ACTIVITY_STAY_TIME, JSON.toJSONString(bean));
        Log.d(TAG, "开始停留:" + docId);
    }

    /**
     * Ends the open stay now and reports it; nothing happens when no stay is open. The record is
     * cleared once the request is sent, so each stay is reported once.
     */
    public void reportActivityTime() {
        String json = SpManager.getInstance().get(SpKey.ACTIVITY_STAY_TIME);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ActivityStayBean bean = JSON.parseObject(json, ActivityStayBean.class);
        SpManager.getInstance().set(SpKey.ACTIVITY_STAY_TIME, null);
        if (bean == null || bean.startTime == 0) {
            return;
        }
        bean.endTime = System.currentTimeMillis();
        bean.isUpdate = true;

        Map<String, String> params = new HashMap<>();
        params.put("userId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", bean.companyId);
        params.put("appCode", OnAirConsts.FABU_CODE);
        params.put("docId", bean.docId);
        params.put("docType", bean.docType);
        params.put("startTime", String.valueOf(bean.startTime));
        params.put("endTime", String.valueOf(bean.endTime));
        // seconds on the page
        params.put("stayTime", String.valueOf((bean.endTime - bean.startTime) / 1000));
        Log.d(TAG, "停留时长参数 " + params);
        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByStay";
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d(TAG, "handleResponse: stay===" + response);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d(TAG, "onResponseError: stay===" + throwable.getMessage());
            }
        });
    }
}
