/*
 * Fetches one page of posts for a module over HTTP and turns the reply into FrequencyShowModel
 * rows. queryPostByModuleId posts a JSON body and parses the response into ModuleDetailResult. On
 * code 0 it rebuilds the shared showModelList: a type 0 header row for the module on page 1, then
 * one type 1 row per post. The result or an error, tagged with the page number, goes to the
 * listener given to setListener.
 */
package com.evterio.frequencyroom.page.room;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ModuleDetailResult;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.frequencyroom.model.FrequencyShowModel;
import com.evterio.frequencyroom.network.Api;

import java.util.ArrayList;
import java.util.List;

public class FrequencyRoomApi {

    private String id;
    private FrequencyRoomListener listener;
    /**
     * Reused across requests and cleared on each successful reply, so it holds only the rows of
     * the latest page. This same instance is handed to the listener.
     */
    private List<FrequencyShowModel> showModelList;

    public FrequencyRoomApi(String id) {
        this.id = id;
        showModelList = new ArrayList<>();
    }

    public void queryPostByModuleId(final int pageNo) {
        String url = Api.queryPostByModelId();
        JSONObject map = new JSONObject();
        map.put("currentPage", pageNo);
        // The page size sent to the server is fixed at 10.
        map.put("pageNum", 10);
        map.put("moduleId", id);
        Log.d("http", map.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, map.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {

                Log.d("TAG", "api/xy/app/v1/queryPostByModuleId: " + response);
                ModuleDetailResult moduleDetailModelResult = JSON.parseObject(response, ModuleDetailResult.class);
                // A null parse result or any non-zero code is handled the same way as a network
                // failure and reported through handleError.
                if (moduleDetailModelResult != null && moduleDetailModelResult.getCode() == 0) {
                    showModelList.clear();
                    ModuleModel moduleMap = moduleDetailModelResult.getData().getModuleMap();
                    // Only the first page carries the header row, so page 1 with 10 posts yields
                    // 11 rows.
                    if (pageNo == 1) {
                        FrequencyShowModel showModel = new FrequencyShowModel();
                        showModel.setType(0);
                        showModel.setModuleModel(moduleMap);
                        showModelList.add(showModel);
                    }

                    List<PostModel> postList = moduleDetailModelResult.getData().getPostList();
                    // The module's remark is copied onto every post, and the header view uses that
                    // same remark as the broadcast play path.
                    addNotes(pageNo, postList, moduleMap.getRemark());
                } else {
                    handleError(pageNo);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                handleError(pageNo);
            }
        });
    }

    private void handleError(int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    /**
     * The listener is notified even when the post list is null or empty, so page 1 then delivers
     * only the header row and a later page delivers an empty list.
     */
    private void addNotes(int pageNo, List<PostModel> list, String url) {
        if (list != null && list.size() > 0) {
            for (PostModel postModel : list) {
                postModel.setRemark(url);
                postModel.setModuleId(id);
                FrequencyShowModel showModel = new FrequencyShowModel();
                showModel.setType(1);
                showModel.setPostModel(postModel);
                showModelList.add(showModel);
            }
        }
        if (listener != null) {
            listener.onSuccess(pageNo, showModelList);
        }
    }

    public interface FrequencyRoomListener {
        void onSuccess(int pageNo, List<FrequencyShowModel> modelList);

        void onError(int pageNo);
    }

    public void setListener(FrequencyRoomListener listener) {
        this.listener = listener;
    }
}
