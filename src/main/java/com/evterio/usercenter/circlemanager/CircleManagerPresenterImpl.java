/*
 * Fetches the circles the current user manages and hands each page to the view as CircleModel
 * objects. It parses the raw JSON answer itself and reads code, data and data.results directly. A
 * success always delivers a list, never null; a failure ends loading and shows an error instead.
 */
package com.evterio.usercenter.circlemanager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.CircleModel;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;

public class CircleManagerPresenterImpl extends BasePresenter<BaseModel, CircleManagerConstant.CircleManagerView> {

    /**
     * Posts the query (paging and conditionParam) to getCirclesByFansId. Code 0 hands data.results
     * to the page; another code or a network error ends the request as failed and shows the
     * error.
     */
    public void getCirclesByFansId(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCirclesByFansId(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // If the view has detached before the answer arrives, the answer is dropped.
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    // A missing data object or results array becomes an empty list. For example,
                    // {code:0, data:{}} delivers an empty page rather than null.
                    JSONArray results = data == null ? null : data.getJSONArray("results");
                    List<CircleModel> circles = results == null ? new ArrayList<CircleModel>() : results.toJavaList(CircleModel.class);
                    getView().queryManagerCirclesSuccess(circles);
                } else {
                    getView().showFinish(false);
                    // An answer that cannot be parsed shows an empty message. A parsed answer
                    // without "message" passes null to showError.
                    getView().showError(result == null ? "" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    getView().showFinish(false);
                    // String.valueOf turns a null error message into the text "null" rather than
                    // passing null on.
                    getView().showError(String.valueOf(error.getMessage()));
                }
            }
        });
    }
}
