/*
 * Sends two requests for the New-Times home and reports each answer to the view held by
 * BasePresenter. Each callback first checks getView() for null, so an answer that arrives after
 * the view is gone is dropped. queryNewTimesConfig turns a code-0 answer's data into a
 * ConfigModel. queryToSourceName passes the raw body on unparsed and leaves the reading to the
 * page.
 */
package com.evterio.newtimes_center.page.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.model.configmodel.ConfigModel;
import com.evterio.ugc.network.Api;

public class NewTimesHomePresenterImpl extends BasePresenter<BaseModel, NewTimesHomeContract.NewTimesHomeView> {

    /**
     * Gets the centre's config (CommonApi.queryNewTimesConfig: the NEW_TIMES_CENTER_* ids); code 0
     * hands its data to the page. json is not used: the request has no body.
     */
    public void queryNewTimesConfig(String json) {
        DefaultHttpManager.getInstance().callForJsonData(1, CommonApi.queryNewTimesConfig(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                // Success needs both code 0 and a data object. Otherwise showError gets the
                // server's message, or "" when the body did not parse.
                if (result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                    getView().queryNewTimesConfigSuccess(result.getJSONObject("data").toJavaObject(ConfigModel.class));
                } else {
                    getView().showError(result == null ? "" : result.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    // String.valueOf turns a throwable without a message into the text "null"
                    // rather than passing null.
                    getView().showError(String.valueOf(error.getMessage()));
                }
            }
        });
    }

    /**
     * Posts {accessToken, timeStamp, actionId} to the centre's getActionInfo and hands the whole
     * answer to the page.
     */
    public void queryToSourceName(String json) {
        // json is posted as given. There is no code check, so the page gets the whole body even
        // when the server reports an error in it.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryToBUerId("culture"), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() != null) {
                    getView().queryToSourceNameSuccess(response);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (getView() != null) {
                    getView().showError(String.valueOf(error.getMessage()));
                }
            }
        });
    }
}
