/*
 * Loads one page of the current user's collections or browse history and hands it to one listener.
 * queryCollectionList builds a JSON body with token, timestamp, user id, type and paging, picks
 * the endpoint by type, posts it and parses the answer as a BrowseResult. The listener must be set
 * beforehand with setListener; with none, the answer is dropped.
 */
package com.evterio.usercenter.collection;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.model.BrowseResult;
import com.evterio.usercenter.model.CollectionModel;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;

/**
 * 我的收藏和浏览记录
 */

public class CollectionApi {
    /**
     * Only one listener is held; each setListener call replaces the one before.
     */
    private CollectionListener listener;

    /**
     * These values are sent as beFollowedType; only TYPE_BROWSE switches to the browse-history
     * endpoint.
     */
    public static String TYPE_NEWS = "collection";
    public static String TYPE_PEOPLE = "fans";
    public static String TYPE_BROWSE = "browse";


    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    public void queryCollectionList(final int currentPage, String type) {

        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        Log.e("TAGUserId", IService.getService(IUserData.class).getUserId());
        params.put("beFollowedType", type);
        // pageNum is a fixed 10 in every request; only currentPage changes between calls.
        params.put("pageNum", 10);
        params.put("currentPage", currentPage);


        String param = params.toString();
        String url;
        // Any type other than TYPE_BROWSE, including unknown ones, goes to the collection
        // endpoint.
        if (TYPE_BROWSE.equals(type)) {
            url = Api.getbrowswlist();
        } else {
            url = Api.queryCollectionList();
        }

        Log.d("http", "url--- " + url);
        Log.d("http", "params--- " + param);

        // currentPage is final so the callback can hand it back, letting the caller match late
        // answers to the page it asked for.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryCollectionList: " + s);
                BrowseResult result = JSON.parseObject(s, BrowseResult.class);
                if (result != null && result.getCode() == 0) {
                    if (listener != null) {
                        ArrayList<CollectionModel> results = result.getData();
                        if (results != null) {
                            listener.onSuccess(currentPage, results);
                        } else {
                            // An empty list, not null, so the caller can tell "no items" from a
                            // failure.
                            listener.onSuccess(currentPage, new ArrayList<CollectionModel>());
                        }
                    }
                } else {
                    if (listener != null) {
                        // A nonzero code or unparsable answer is reported through onSuccess with
                        // null, the same as a network error below.
                        listener.onSuccess(currentPage, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) {
                    listener.onSuccess(currentPage, null);
                }
            }
        });

    }

    public interface CollectionListener {

        void onSuccess(int currentPage, ArrayList<CollectionModel> items);
    }

}
