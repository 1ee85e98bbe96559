/*
 * Loads one page of live entries and turns them into typed rows for a list view.
 * queryLiveByModuleType posts the page number, and both the response and error handlers pass into
 * handleSuccess. handleSuccess builds the rows and tells the listener whether another page is
 * likely. The page index is carried through to the listener so the caller can tell the first load
 * from later ones. Set the listener first; without it the response is parsed and then dropped.
 */
package com.evterio.frequencyroom.page.livelist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.frequencyroom.model.LiveInfoModel;
import com.evterio.frequencyroom.model.LiveListModel;
import com.evterio.frequencyroom.model.LiveListResult;
import com.evterio.frequencyroom.model.LiveShowModel;
import com.evterio.frequencyroom.network.Api;

import java.util.ArrayList;
import java.util.List;

public class LiveListApi {

    private MastNoteListener listener;

    public void queryLiveByModuleType(int pageIndex) {
        String url = Api.queryLiveByModuleType();
        JSONObject params = new JSONObject();
        // Page size is fixed at 100; handleSuccess compares against the same figure to decide
        // hasMore.
        params.put("pageNum", 100);
        params.put("currentPage", pageIndex);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "queryAppModule4page: " + response);
                LiveListResult result = JSON.parseObject(response, LiveListResult.class);
                if (result != null && result.getCode() == 0) {
                    handleSuccess(pageIndex, result.getData());
                } else {
                    handleSuccess(pageIndex, null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
                handleSuccess(pageIndex, null);
            }
        });

    }

    /**
     * Row order is a type 1 row holding the tv list (page 1 only, and only when it is non-empty),
     * then one type 3 row, then a type 2 row per live entry. A null model, from an error or a
     * non-zero code, yields an empty list and hasMore false.
     */
    private void handleSuccess(int pageIndex, LiveListModel liveListModel) {
        List<LiveShowModel> list = new ArrayList<>();
        if (listener != null) {
            boolean hasMore = false;
            if (liveListModel != null) {
                if (pageIndex == 1) {
                    List<LiveInfoModel> tvList = liveListModel.getTvList();
                    if (tvList != null && tvList.size() > 0) {
                        LiveShowModel showModel = new LiveShowModel();
                        showModel.setType(1);
                        showModel.setLiveInfoModels(tvList);
                        list.add(showModel);
                    }
                }

                // Added whenever the model is non-null, even with no live entries, so an empty
                // list always means the request produced no data.
                LiveShowModel normalModel = new LiveShowModel();
                normalModel.setType(3);
                list.add(normalModel);

                List<LiveInfoModel> liveList = liveListModel.getLiveList();
                if (liveList != null && liveList.size() > 0) {
                    for (LiveInfoModel infoModel : liveList) {
                        LiveShowModel showModel = new LiveShowModel();
                        showModel.setType(2);
                        showModel.setLiveInfoModel(infoModel);
                        list.add(showModel);
                    }
                    // A full page suggests more data: 100 entries gives hasMore true, 37 gives
                    // false.
                    if (liveList.size() >= 100) {
                        hasMore = true;
                    }
                }
            }
            listener.onSuccess(pageIndex, list, hasMore);
        }
    }

    public void setListener(MastNoteListener listener) {
        this.listener = listener;
    }

    public interface MastNoteListener {
        void onSuccess(int pageIndex, List<LiveShowModel> list, boolean hasMore);
    }

}
