/*
 * Fetches the list of modules of one fixed type and hands it to a listener. queryAppModule4page
 * posts the page request, and the response and error handlers all end in handleSuccess, which
 * forwards the list unchanged. The listener receives null whenever the request fails, the code is
 * non-zero or the data block is missing. LiveListFragment uses that null to show its empty state.
 */
package com.evterio.frequencyroom.page.livelist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.frequencyroom.model.ModuleListModel;
import com.evterio.frequencyroom.model.ModuleListResult;
import com.evterio.frequencyroom.network.Api;

import java.util.List;

public class ModuleApi {
    private ModuleListener listener;

    public void queryAppModule4page() {
        String url = Api.queryAppModule4page();
        JSONObject params = new JSONObject();
        params.put("pageNum", 100);
        params.put("currentPage", 1);

        JSONObject conditionParam = new JSONObject();
        // The type value comes from ModuleTypeManger for one fixed word, so only modules of that
        // type are requested; results are capped at 100 and sorted newest first by ctime.
        conditionParam.put("type", ModuleTypeManger.getWordType("音频直播"));

        JSONObject sort = new JSONObject();
        sort.put("ctime", -1);

        params.put("conditionParam", conditionParam);
        params.put("sort", sort);

        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "queryAppModule4page: " + response);
                ModuleListResult result = JSON.parseObject(response, ModuleListResult.class);
                // Only code 0 counts as success; a null parse result also falls through to a null
                // report.
                if (result != null && result.getCode() == 0) {
                    ModuleListModel listModel = result.getData();
                    if (listModel != null) {
                        handleSuccess(listModel.getResults());
                    } else {
                        handleSuccess(null);
                    }
                } else {
                    handleSuccess(null);
                }
            }


            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                handleSuccess(null);
            }
        });
    }

    private void handleSuccess(List<ModuleModel> list) {
        if (this.listener != null) {
            this.listener.onSuccess(list);
        }
    }

    public void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    public interface ModuleListener {
        void onSuccess(List<ModuleModel> list);
    }
}
