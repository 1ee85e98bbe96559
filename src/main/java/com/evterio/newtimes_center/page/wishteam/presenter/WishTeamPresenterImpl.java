/*
 * Loads one page of volunteer teams for WishTeamContract.WishTeamView. The caller builds the JSON
 * body, and queryActivitysList posts it to queryTeamPage under the centre's company and product
 * ids. Answers reach the view only while getView() returns it.
 */
package com.evterio.newtimes_center.page.wishteam.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;

import java.util.ArrayList;

public class WishTeamPresenterImpl extends BasePresenter<BaseModel, WishTeamContract.WishTeamView> {

    /**
     * Posts the query (pageNum, currentPage, and for a search keyWord/keyValue) for the teams of
     * the New-Times centre. Code 0 hands the page of teams to the list; another code or a network
     * error shows the error.
     */
    public void queryActivitysList(String json) {
        // Both ids default to an empty string when they were never stored.
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        String url = OnAirConsts.publicUrl() + "api/xy/volunteer/v1/queryTeamPage"
                + OnAirConsts.faBuAppCode(companyId, productId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // An answer that arrives after the view is gone (getView() is null) is dropped.
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    JSONArray data = result.getJSONArray("data");
                    // A missing data array becomes an empty list, so the view always receives a
                    // list. Otherwise the parsed teams are copied into a new ArrayList.
                    getView().queryDataListSuccess(data == null ? new ArrayList<WishTeamInfo>()
                            : new ArrayList<>(data.toJavaList(WishTeamInfo.class)));
                } else {
                    // An unparsed body shows an empty message; otherwise the server's message is
                    // shown.
                    getView().showError(result == null ? "" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null on.
                    getView().showError(String.valueOf(error.getMessage()));
                }
            }
        });
    }
}
