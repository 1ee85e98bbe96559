/*
 * Fetches one page of TV or radio programs over HTTP and passes the parsed result list, or a
 * failure, to the attached view. It picks the endpoint from the type, sends the caller's params
 * through the shared HTTP manager, and parses the string response as a TvListResult before
 * reporting.
 */
package com.evterio.frequencyroom.page.livelist.tv.programlist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.TvListResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.frequencyroom.network.Api;

import java.util.Map;

public class TvRadioPagePresenter extends BasePresenter<BaseModel, TvRadioPageContract.TvRadioPageView> implements TvRadioPageContract.ITvRadioPagePresenter {
    @Override
    public void queryTvRadioPrograms(Map<String, String> params,String type,String itemId) {
        // TV is the default endpoint. Only the exact string "radio" switches to the radio
        // endpoint, so null or any other type queries TV.
        String url=Api.tvPlusQueryPage(itemId);
        if("radio".equals(type)){
            url= Api.listenRadioPage(itemId);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--- data:" + data);
                TvListResult tvRadioListResult = JSON.parseObject(data, TvListResult.class);
                // Success needs code 0 plus non-null data and results. An empty results list still
                // reaches queryTvRadioPageSuccess.
                if (tvRadioListResult.getCode() == 0 && tvRadioListResult.getData() != null
                        && tvRadioListResult.getData().getResults() != null) {
                    getView().queryTvRadioPageSuccess(tvRadioListResult.getData().getResults());
                } else {
                    getView().queryTvRadioPageFail();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A transport error is reported to the view the same way as a non-zero code or
                // missing results.
                getView().queryTvRadioPageFail();
            }
        });
    }
}
