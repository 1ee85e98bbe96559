/*
 * Both list calls build a JSON body from the page's map and share one query method, which posts
 * the body and parses every answer the same way; only the URL and the body differ. The page gets
 * the circles from data.results, or the error message.
 */
package com.evterio.seedingmaster.page.circlehome;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the circle lists: all or searched circles (queryAllCircle) and the joined ones
 * (getCirclesByFansId). data.results goes to the page; another code or a network error shows the
 * page's error.
 */
public class CircleHomePresenterImpl extends BasePresenter<BaseModel, CircleHomeConstant.CircleHomeView> implements CircleHomeConstant.ICircleHomePresenter {

    @Override
    public void listAllOrSearchCircle(Map<String, String> params) {
        JSONObject body = new JSONObject();
        // The map's values go in as strings; a key absent from the map is put with a null value.
        body.put("currentPage", params.get("currentPage"));
        body.put("pageNum", params.get("pageNum"));
        body.put("keyWord", params.get("keyWord"));
        body.put("keyValue", params.get("keyValue"));
        query(Api.queryAllCircle(), body.toString());
    }

    @Override
    public void mineCircleList(Map<String, String> params) {
        JSONObject body = new JSONObject();
        body.put("currentPage", params.get("currentPage"));
        body.put("pageNum", params.get("pageNum"));
        JSONObject conditionParam = new JSONObject();
        // The member id is the signed-in user's id from the user-data service. It is read at each
        // call, so a change of account takes effect on the next page.
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        // "1": a member (an open invitation is "0").
        conditionParam.put("status", "1");
        // Paging stays at the top level of the body, while the filter sits under conditionParam.
        body.put("conditionParam", conditionParam);
        query(Api.getCirclesByFansId(), body.toString());
    }

    private void query(String url, String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // An answer that comes back after the view is gone is dropped.
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    // A missing data object or results array gives an empty list, so the view
                    // always receives a list, never null.
                    JSONArray results = data == null ? null : data.getJSONArray("results");
                    List<CircleListInfo> circles = results == null ? new ArrayList<CircleListInfo>() : results.toJavaList(CircleListInfo.class);
                    getView().queryCircleSuccess(circles);
                } else {
                    // An unparsed body shows an empty message; otherwise the server's message is
                    // shown, which may itself be absent.
                    getView().showError(result == null ? "" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    // String.valueOf turns a null exception message into the text "null".
                    getView().showError(String.valueOf(error.getMessage()));
                }
            }
        });
    }
}
