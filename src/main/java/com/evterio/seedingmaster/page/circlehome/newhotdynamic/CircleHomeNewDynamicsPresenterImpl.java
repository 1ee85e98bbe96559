/*
 * Picks the feed endpoint from the index, posts the JSON query string, and hands the result list
 * to the view's queryDynamicsSuccess, or calls showError with an empty message on failure, where
 * the view decides what to show based on pageNo.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.seedingmaster.model.DynamicResult;
import com.evterio.seedingmaster.network.Api;

public class CircleHomeNewDynamicsPresenterImpl extends BasePresenter<BaseModel,CircleHomeNewDynamicsConstant.CircleHomeNewDynamicView> implements CircleHomeNewDynamicsConstant.ICircleHomeNewDymicPresenter {

    @Override
    public void getDynamicsByCompanyGroup(String params, int index) {
        String url = Api.getDynamicsByCompanyGroup();
        // Index 1 selects the attention/fans feed; every other index keeps the company group
        // endpoint.
        if (index == 1){
            url = Api.getDynamicsByAttentionFans();
        }

        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url, params, new DefaultHttpCallback<DynamicResult>() {
                    @Override
                    public void handleResponse(DynamicResult baseModel) {
                        // Passes getData().getResults() straight to the view, which treats a null
                        // or empty list as no data.
                        getView().queryDynamicsSuccess(baseModel.getData().getResults());
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        throwable.printStackTrace();
                        getView().showError("");
                    }
                });
    }
}
