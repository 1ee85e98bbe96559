/*
 * Sends the fans query and turns the answer into calls on the view. Success hands over a page of
 * MyFansInfo; a server refusal or network failure calls showFinish(false) and then showError. The
 * caller builds the JSON body, which is posted unchanged.
 */
package com.evterio.usercenter.myfans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.MyFansInfo;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;

public class MyFansPresenterImpl extends BasePresenter<BaseModel, MyFansConstant.MyFansView> {

    /**
     * Posts the query (beFollowedType "fans", beFollowedId, paging) to queryFollowByFansId. Code 0
     * hands the data list to the page; another code or a network error ends the request as failed
     * and shows the error.
     */
    public void queryFollowByFansId(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryFollowByFansId(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The page may have been detached while the request ran, so its answer is dropped.
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    JSONArray data = result.getJSONArray("data");
                    // A missing data array still counts as success and gives an empty list, so the
                    // page sees an empty page rather than an error. The list is copied into an
                    // ArrayList because the view method takes that type.
                    getView().queryFollowByFansIdSuccess(data == null ? new ArrayList<MyFansInfo>()
                            : new ArrayList<>(data.toJavaList(MyFansInfo.class)));
                } else {
                    getView().showFinish(false);
                    getView().showError(result == null ? "" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    getView().showFinish(false);
                    // String.valueOf turns a null error message into the text "null" instead of
                    // passing null on.
                    getView().showError(String.valueOf(error.getMessage()));
                }
            }
        });
    }
}
