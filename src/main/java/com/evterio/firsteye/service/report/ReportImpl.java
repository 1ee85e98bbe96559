package com.evterio.firsteye.service.report;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.firsteye.network.Api;

/**
 * Posts a report of a content. The report dialog tells the user at once, so the answer is only
 * logged.
 */
public class ReportImpl implements IReport {
    private static final String TAG = "ReportImpl";

    @Override
    public void startReport(ReportInfo info) {
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("companyId", info.companyId);
        body.put("contentId", info.contentId);
        body.put("contentType", info.contentType);
        body.put("type", info.type);
        body.put("desc", info.desc);
        body.put("circleId", info.circleId);
        body.put("isMy", info.isMy);
        body.put("userId", IService.getService(IUserData.class).getUserId());
        body.put("userName", IService.getService(IUserData.class).getNickName());
        // The content's company picks the tenant of the url; for one's own content the stored or
        // default one is used.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.createReport(info.companyId, info.isMy),
                body.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d(TAG, "report answer: " + response);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e(TAG, "report error: " + throwable.getMessage());
                    }
                });
    }
}
