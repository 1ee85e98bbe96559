/*
 * Builds the JSON bodies for a circle page's requests, posts them all through one helper, and
 * hands the parsed answers to the MasterDynamicView. post runs a request's Answer only when the
 * response code is 0. Join and exit are the exception: their Answer runs for any code, so the view
 * can report it. A missing body, a non-zero code on other requests or a network error goes to
 * showError with the request's url, which the view uses to tell which request failed. The caller
 * sets currentPage before each feed request.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsConstant;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of one circle's page: its details, members, feed (page {@link #currentPage}), the
 * user's membership and speak status, join and exit.
 */
public class CircleDynamicsPresenterImpl extends BasePresenter<BaseModel, MasterDynamicsConstant.MasterDynamicView> implements MasterDynamicsConstant.IMasterDymicPresenter {
    /** Page size of the feed; a shorter page is the last one. */
    static final int PAGE_NUM = 10;
    /** The feed page the next getDynamicsOfCircleByOrder asks for (from 1). */
    int currentPage = 1;

    /**
     * When the answer has no data object, no callback is made, and the host never receives a
     * company id.
     */
    @Override
    public void getCircleDetails(String circleId) {
        JSONObject body = new JSONObject();
        body.put("id", circleId);
        post(Api.getCircleById(), body, new Answer() {
            @Override
            void data(JSONObject result) {
                JSONObject data = result.getJSONObject("data");
                if (data != null) {
                    getView().queryCircleDetailsSuccess(data.toJavaObject(CircleListInfo.class));
                }
            }
        });
    }

    @Override
    public void listCircleMember(String circleId) {
        JSONObject body = new JSONObject();
        // Asks for the first page only, at most PAGE_NUM members, filtered on status "1", the same
        // value querySpeakStatus treats as joined.
        body.put("currentPage", 1);
        body.put("pageNum", PAGE_NUM);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("circleId", circleId);
        conditionParam.put("status", "1");
        body.put("conditionParam", conditionParam);
        post(Api.listCircleMember(), body, new Answer() {
            @Override
            void data(JSONObject result) {
                JSONObject data = result.getJSONObject("data");
                JSONArray results = data == null ? null : data.getJSONArray("results");
                // Missing data or results becomes an empty list, so the view is still called and
                // clears its row.
                List<MemberModel> members = results == null ? new ArrayList<MemberModel>() : results.toJavaList(MemberModel.class);
                getView().queryMastersSuccess(members);
            }
        });
    }

    @Override
    public void getDynamicsOfCircleByOrder(String circleId) {
        JSONObject body = new JSONObject();
        body.put("currentPage", currentPage);
        body.put("pageNum", PAGE_NUM);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("circleId", circleId);
        // Only posts whose isRelease is "yes" are asked for.
        conditionParam.put("isRelease", "yes");
        body.put("conditionParam", conditionParam);
        JSONObject sort = new JSONObject();
        // Sorting -1 on isTop and then on pushtime puts pinned posts first, each group newest
        // first.
        sort.put("isTop", -1);
        sort.put("pushtime", -1);
        body.put("sort", sort);
        post(Api.getDynamicsOfCircleByOrder(), body, new Answer() {
            @Override
            void data(JSONObject result) {
                JSONObject data = result.getJSONObject("data");
                JSONArray results = data == null ? null : data.getJSONArray("results");
                ArrayList<DynamicInfo> dynamics = new ArrayList<>();
                // Missing results give an empty list, which ends paging in the fragment.
                if (results != null) {
                    dynamics.addAll(results.toJavaList(DynamicInfo.class));
                }
                getView().queryDynamicsSuccess(dynamics);
            }
        });
    }

    /**
     * A guest is no member. A member with speakStatus 0 is muted: querySpeakStatusSuccess(member,
     * may speak, 0 muted / 1 not).
     */
    @Override
    public void querySpeakStatus(String circleId) {
        IUserData userData = IService.getService(IUserData.class);
        // A guest gets a local answer, and no request is sent.
        if (!userData.isLogined()) {
            getView().querySpeakStatusSuccess(false, true, 1);
            return;
        }
        JSONObject body = new JSONObject();
        body.put("circleId", circleId);
        body.put("memberId", userData.getUserId());
        post(Api.getDetailByMemberIdAndCircleId(), body, new Answer() {
            @Override
            void data(JSONObject result) {
                JSONObject member = result.getJSONObject("data");
                // Joined only when a record exists with status "1". Only a speakStatus of "0"
                // mutes, so a missing record or speakStatus counts as allowed to speak; for
                // example, status "1" with speakStatus "0" gives (true, false, 0).
                boolean joined = member != null && "1".equals(member.getString("status"));
                boolean speak = member == null || !"0".equals(member.getString("speakStatus"));
                getView().querySpeakStatusSuccess(joined, speak, speak ? 1 : 0);
            }
        });
    }

    @Override
    public void exitCircleMember(String circleId) {
        // post lets this Answer run for any code, so a failed exit still reaches
        // exitCircleMemberSuccess.
        post(Api.exitCircleMember(), member(circleId), new Answer() {
            @Override
            void data(JSONObject result) {
                getView().exitCircleMemberSuccess(result.getIntValue("code"));
            }
        });
    }

    @Override
    public void applyCircleMember(String circleId) {
        // The join body adds the user's nickname to the common member body.
        JSONObject body = member(circleId);
        body.put("memberName", IService.getService(IUserData.class).getNickName());
        post(Api.applyCircleMember(), body, new Answer() {
            @Override
            void data(JSONObject result) {
                getView().queryApplyCircleMemberSuccess(result.getIntValue("code"));
            }
        });
    }

    /**
     * Body shared by join and exit: this circle and the logged-in user's id.
     */
    private JSONObject member(String circleId) {
        JSONObject body = new JSONObject();
        body.put("circleId", circleId);
        body.put("memberId", IService.getService(IUserData.class).getUserId());
        return body;
    }

    /** What a request does with its answer; join and exit also take a non-zero code. */
    private abstract class Answer {
        abstract void data(JSONObject result);
    }

    /**
     * The url is both the endpoint and the key passed to showError, so callers compare it with the
     * Api getters.
     */
    private void post(final String url, JSONObject body, final Answer answer) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The view may be detached before the answer comes; the answer is then dropped.
                if (getView() == null) {
                    return;
                }
                // fastjson's getIntValue gives 0 for a missing code, so a body without a code
                // field counts as success.
                JSONObject result = JSON.parseObject(response);
                if (result == null) {
                    getView().showError(url);
                } else if (result.getIntValue("code") == 0 || url.equals(Api.applyCircleMember()) || url.equals(Api.exitCircleMember())) {
                    answer.data(result);
                } else {
                    getView().showError(url);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    getView().showError(url);
                }
            }
        });
    }
}
