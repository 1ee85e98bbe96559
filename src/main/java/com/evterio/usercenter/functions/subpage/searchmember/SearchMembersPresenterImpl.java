/*
 * Runs the member search of a circle and sends invitations, reporting both to the view. Each
 * request posts the caller's JSON unchanged and parses the raw answer, treating code 0 as success.
 * Search results always arrive as a list, never null. An invite always ends with inviteComplete,
 * whether it succeeds or fails, so the view can update the tapped row either way.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.FansInfo;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;

public class SearchMembersPresenterImpl extends BasePresenter<BaseModel, SearchMembersListConstant.SearchMembersListView> {

    /**
     * Posts the search (circleId, keyWord/keyValue, paging) to queryV2Fans4page. Code 0 hands
     * data.results to the page; another code or a network error ends the request as failed and
     * shows the error.
     */
    public void queryV2Fans4page(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryV2Fans4page(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Answers that arrive after the view has detached are dropped.
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    // A missing data object or results array becomes an empty list, so the view
                    // gets an empty page rather than null.
                    JSONArray results = data == null ? null : data.getJSONArray("results");
                    List<FansInfo> fans = results == null ? new ArrayList<FansInfo>() : results.toJavaList(FansInfo.class);
                    getView().queryFansSuccess(fans);
                } else {
                    getView().showFinish(false);
                    // An answer that cannot be parsed shows an empty message; a parsed answer
                    // without "message" passes null.
                    getView().showError(result == null ? "" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    getView().showFinish(false);
                    // String.valueOf turns a null error message into the text "null".
                    getView().showError(String.valueOf(error.getMessage()));
                }
            }
        });
    }

    /**
     * Posts {circleId, memberId, memberName, identity} to invitCircleMember. Code 0 is a success;
     * otherwise the server's message is shown and the invitation counts as not sent.
     */
    public void invitCircleMember(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.invitCircleMember(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Both callbacks check the view first, so a closed page receives neither a toast
                // nor inviteComplete.
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    getView().inviteComplete(true);
                } else {
                    // The server's message is shown when the answer parses. An answer that cannot
                    // be parsed shows 邀请失败. A parsed answer without "message" passes null to
                    // showToast.
                    getView().showToast(result == null ? "邀请失败" : result.getString("message"));
                    // The toast comes first, then inviteComplete(false), the same order as the
                    // network-error path below.
                    getView().inviteComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    // Network failures show the fixed 邀请失败 text, because there is no server
                    // message to show.
                    getView().showToast("邀请失败");
                    getView().inviteComplete(false);
                }
            }
        });
    }
}
