/*
 * Requests one page of module labels for a module name and passes the label list to a registered
 * listener. The request body asks for 10 items at the given page with conditionParam.moduleName
 * set, sorted descending by order. A parsed response with code 0 delivers its results; a null
 * parse, a non-zero code or a network error delivers null instead, so the listener hears once per
 * call either way.
 */
package com.evterio.seedingmaster.page.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.LabelListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.List;

public class ModuleApi {

    private ModuleListener listener;

    public void queryAppModule4page(final int pageNo, final String moduleName) {
        String url = Api.queryModuleLabel4Page();
        JSONObject joRes = new JSONObject();
        joRes.put("pageNum", 10);
        joRes.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("moduleName", moduleName);
        joRes.put("conditionParam", conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("order", -1);
        joRes.put("sort", sort);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + joRes.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, joRes.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "queryAppModule4page: " + data);
                LabelListResult result = JSON.parseObject(data, LabelListResult.class);
                if (result != null && result.getCode() == 0) {
                    // Reads the label list from the results field nested inside the response's
                    // data object.
                    handleSuccess(pageNo, result.getData().getResults());
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                handleSuccess(pageNo, null);
            }
        });
    }

    /**
     * Without a listener the results are dropped.
     */
    private void handleSuccess(final int pageNo, List<LabelModel> results) {
        if (listener != null) {
            listener.onSuccess(pageNo, results);
        }
    }

    public void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    public interface ModuleListener {
        void onSuccess(int pageNo, List<LabelModel> results);
    }

}
