/*
 * Fetches one short video's detail by posting a JSON body with the doc id, parses the reply with
 * fastjson and answers the view through queryShortVideoDetailSuccess in every outcome, passing
 * null on any failure, whenever a view is attached.
 */
package com.evterio.shortvideo.detailtab;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.ShortVideoDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

public class ShortVideoDetailTabPresenter extends BasePresenter<BaseModel, ShortVideoDetailTabConstant.ShortVideoDetailTabView> implements ShortVideoDetailTabConstant.IShortVideoDetailTabPresenter {

    @Override
    public void queryShortVideoDetail(String docId) {
        String url = CommonApi.queryV2ContentByDocId();
        JSONObject params = new JSONObject();
        // The request body is {"docid": docId, "isNew": "yes"}; both values are sent as strings.
        params.put("docid", docId);
        params.put("isNew", "yes");
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                ShortVideoDetailResult result = null;
                try {
                    // A malformed body is only logged; result stays null and the view gets a null
                    // model below.
                    result = JSON.parseObject(response, ShortVideoDetailResult.class);
                } catch (JSONException e) {
                    Log.d("http", "parse error: " + e.getMessage());
                }
                // Only code 0 passes data to the view. A null parse or a non-zero code is
                // reported as a null model, like a failure.
                if(result != null && result.getCode() == 0) {
                    // Each branch checks the view first, so a reply arriving while no view is
                    // attached is dropped.
                    if(getView() != null) {
                        getView().queryShortVideoDetailSuccess(result.getData());
                    }
                } else if(getView() != null) {
                    getView().queryShortVideoDetailSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                // Transport errors land on the same null path, so the activity shows its empty
                // view for every kind of failure.
                if(getView() != null) {
                    getView().queryShortVideoDetailSuccess(null);
                }
            }
        });
    }
}
