/*
 * Posts a paged list request for the current user and reports the result through one listener
 * callback. queryCollectionList builds the JSON body and picks the endpoint from the type. Every
 * outcome (success, non-zero code, unparsable result or network error) ends in
 * CollectionListener.onSuccess, and null data stands for any failure. The listener must be set
 * before the response arrives, or the result is dropped.
 */
package com.evterio.usercenter.browse;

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

public class BrowseApi {
    public static String TYPE_BROWE = "browse";
    public static String TYPE_NEWS = "collection";
    public static String TYPE_PEOPLE = "fans";
    /**
     * Single receiver for results; while it is null, responses are ignored.
     */
    private CollectionListener listener;

    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    public void queryCollectionList(final int currentPage, String type){
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp",System.currentTimeMillis());
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("beFollowedType",type);
        // Page size is fixed at 10 items, and currentPage selects which page is returned.
        object.put("pageNum",10);
        object.put("currentPage",currentPage);

        // Only the exact "browse" type goes to the browse-list endpoint; any other type, including
        // null, uses the collection-list endpoint.
        String reqUrl = TYPE_BROWE.equals(type)?Api.getbrowswlist():Api.queryCollectionList();

        DefaultHttpManager.getInstance().postJsonStringForData(
                2, reqUrl, object.toString(),
                new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                BrowseResult result =  JSON.parseObject(data, BrowseResult.class);
                // A null result or any code other than 0 is reported the same way as an empty
                // page.
                if(result!=null && result.getCode() == 0){
                    if(listener!=null){
                        listener.onSuccess(currentPage, result.getData());
                    }
                }else {
                    if(listener!=null){
                        listener.onSuccess(currentPage, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if(listener!=null){
                    listener.onSuccess(currentPage,null);
                }
            }
        });

    }

    /**
     * onSuccess is the only callback, so callers must read null data as failure or no data;
     * currentPage echoes the requested page so the caller can tell the first page from later ones.
     */
    public  interface CollectionListener{
        public void onSuccess(int currentPage,ArrayList<CollectionModel> data);
    }

}
