/*
 * Fetches a channel's schedule over HTTP and hands it to the view. The URL is built from the
 * company id, and the response string is parsed into ProgrammeResult. Each parsed reply or request
 * error ends in one call to queryTvRadioProgramsSuccess, with the entry list on success and null
 * otherwise.
 */
package com.evterio.frequencyroom.page.livelist.tv.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.frequencyroom.network.Api;

import java.util.Map;

public class ProgrammePresenter extends BasePresenter<BaseModel, ProgrammeContract.ProgrammeView> implements ProgrammeContract.IProgrammePresenter {
	

	@Override
	public void queryTvRadioPrograms(Map<String, String> params, String companyId) {
		String url = Api.queryTvRadioPrograms(companyId);
		Log.d("http", "url: " + url);
		Log.d("http", "params: " + params);
		DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
			@Override
			public void handleResponse(String data) {
				Log.d("TAG","--- data:" + data);
				ProgrammeResult result = JSON.parseObject(data, ProgrammeResult.class);
				//成功返回
				if (result != null && result.getCode() == 0) {
					if(result.getData() != null){
						getView().queryTvRadioProgramsSuccess(result.getData());
					}else {
						getView().queryTvRadioProgramsSuccess(null);
					}
				}else {
					getView().queryTvRadioProgramsSuccess(null);
				}
			}

			@Override
			public void onResponseError(Throwable error) {
				getView().queryTvRadioProgramsSuccess(null);
			}
		});

	}
}
