/*
 * Turns each behaviour record into request parameters and sends it to the url of its action; the
 * pv and share urls also take a product id worked out from the record's company. productId,
 * toParams and send are public so ChannelReport builds its view log the same way. Responses and
 * errors are only written to the debug log.
 */
package com.evterio.firsteye.service.log;

import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.firsteye.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Behaviour logs (they also earn the user points): each is a GET to its addActionLogBy* url with
 * the record's fields as parameters, like the app-time logs of UseAppReport.
 */
public class LogImpl implements ILog {
    private static final String TAG = "LogImpl";

    @Override
    public void addActionLogByPv(StatisticsInfo info) {
        send(Api.addActionLogByPv(productId(info)), toParams(info));
    }

    @Override
    public void addActionLogByShare(StatisticsInfo info) {
        send(Api.addActionLogByShare(productId(info)), toParams(info));
    }

    /**
     * Login, like, attention, comment and keep use fixed urls that take no product id.
     */
    @Override
    public void addActionLogByLogin(StatisticsInfo info) {
        send(Api.addActionLogByLogin(), toParams(info));
    }

    @Override
    public void addActionLogByLike(StatisticsInfo info) {
        send(Api.addActionLogByLike(), toParams(info));
    }

    @Override
    public void addActionLogByAttention(StatisticsInfo info) {
        send(Api.addActionLogByAttention(), toParams(info));
    }

    @Override
    public void addActionLogByComment(StatisticsInfo info) {
        send(Api.addActionLogByComment(), toParams(info));
    }

    @Override
    public void addActionLogByKeep(StatisticsInfo info) {
        send(Api.addActionLogByKeep(), toParams(info));
    }

    @Override
    public void addActionLogByRecommend(String recommendCode) {
        // Unlike toParams, these two keys go in without the empty check, so they are put in even
        // when blank or null.
        Map<String, String> params = new HashMap<>();
        params.put("userId", IService.getService(IUserData.class).getUserId());
        params.put("inviteCode", recommendCode);
        send(Api.addActionLogByRecommend(), params);
    }

    /**
     * The product of the content's company (the default company when the record has none).
     */
    public static String productId(StatisticsInfo info) {
        // Example: an empty docCompanyId gives COMPANY_ID; if getProductId then yields an empty
        // id, PRODUCT_ID is returned instead.
        String companyId = TextUtils.isEmpty(info.docCompanyId) ? OnAirConsts.COMPANY_ID : info.docCompanyId;
        String productId = OnAirConsts.getProductId(companyId);
        return TextUtils.isEmpty(productId) ? OnAirConsts.PRODUCT_ID : productId;
    }

    /**
     * The record's set fields, by their names; the current user when the record names none.
     */
    public static Map<String, String> toParams(StatisticsInfo info) {
        Map<String, String> params = new HashMap<>();
        put(params, "type", info.type);
        put(params, "title", info.title);
        put(params, "docId", info.docId);
        put(params, "docCompanyId", info.docCompanyId);
        put(params, "docUserId", info.docUserId);
        put(params, "docType", info.docType);
        put(params, "pageId", info.pageId);
        put(params, "source", info.source);
        // A blank userId on the record falls back to the user id from IUserData; if that is blank
        // too, put drops the key.
        put(params, "userId", TextUtils.isEmpty(info.userId)
                ? IService.getService(IUserData.class).getUserId() : info.userId);
        put(params, "userName", info.userName);
        put(params, "shareChannel", info.shareChannel);
        // Keys match the record's field names, provice included, so changing a key changes the
        // parameter the server receives.
        put(params, "provice", info.provice);
        put(params, "city", info.city);
        put(params, "district", info.district);
        put(params, "watchSource", info.watchSource);
        put(params, "beAttentionCompanyId", info.beAttentionCompanyId);
        put(params, "beAttentionFansId", info.beAttentionFansId);
        return params;
    }

    public static void send(String url, Map<String, String> params) {
        // The response string is only logged; callers get no result and a failed send is not
        // retried.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d(TAG, "log answer: " + response);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d(TAG, "log error: " + throwable.getMessage());
            }
        });
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Null and empty values are both skipped, so a record with only type and docId set sends
        // those two, plus userId when one is found.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
