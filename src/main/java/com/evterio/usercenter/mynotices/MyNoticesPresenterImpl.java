/*
 * Serves the invitations page with two requests: getCirclesByFansId fetches a page of circles the
 * user is invited to, and bindMember2Circle accepts one. Both post the caller's JSON body
 * unchanged and drop the answer once the view is gone. The list request reports failure as
 * showFinish(false) plus showError; the accept request reports it through setManagerFailed.
 */
package com.evterio.usercenter.mynotices;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.CircleModel;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;

public class MyNoticesPresenterImpl extends BasePresenter<BaseModel, MyNoticesConstant.MyNoticesView> {

    /**
     * Posts the query to getCirclesByFansId. Code 0 hands data.results to the page; another code or
     * a network error ends the request as failed and shows the error.
     */
    public void getCirclesByFansId(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCirclesByFansId(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    // The circles sit one level down, in data.results. A missing data object or
                    // results array gives an empty list, which is still reported as success.
                    JSONArray results = data == null ? null : data.getJSONArray("results");
                    List<CircleModel> circles = results == null ? new ArrayList<CircleModel>() : results.toJavaList(CircleModel.class);
                    getView().queryManagerCirclesSuccess(circles);
                } else {
                    getView().showFinish(false);
                    // A response that parses to nothing shows an empty message. Otherwise the
                    // server's message field is shown, which is null if the field is absent.
                    getView().showError(result == null ? "" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    getView().showFinish(false);
                    getView().showError(String.valueOf(error.getMessage()));
                }
            }
        });
    }

    /**
     * Accepts an invitation: posts {circleId, memberId} to bindMember2Circle. Code 0 is a
     * success; another answer is handed back as failed, a network error as failed with null.
     */
    public void bindMember2Circle(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.bindMember2Circle(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                // The answer is read into BaseBodyDataModel so that, on failure, the view gets the
                // whole model with its code and message.
                BaseBodyDataModel result = JSON.parseObject(response, BaseBodyDataModel.class);
                if (result != null && result.getCode() == 0) {
                    getView().setManagerSuccess();
                } else {
                    getView().setManagerFailed(result);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    // Null tells the view that no server answer exists at all, as distinct from a
                    // refusal by the server.
                    getView().setManagerFailed(null);
                }
            }
        });
    }
}
