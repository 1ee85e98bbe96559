/*
 * Runs two queries on one object, and each reports to its own listener, which must be set before
 * the response arrives. queryLiveByModuleType posts JSON for the live list and passes only its
 * tvList channels to MastNoteListener, turning any failure into an empty list. queryLive4page
 * fetches one page of a channel group and reports to GetTvListListener with the load index it was
 * given, so callers can match answers to requests.
 */
package com.evterio.frequencyroom.page.livelist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.TvBroadModel;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.business.model.TvListModel;
import com.evterio.base.business.model.TvListResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.frequencyroom.model.LiveInfoModel;
import com.evterio.frequencyroom.model.LiveListModel;
import com.evterio.frequencyroom.model.LiveListResult;
import com.evterio.frequencyroom.network.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TV channels: the TV grid's channels (the tvList of the live list query) and one page of the
 * channels of a group for the channel switcher.
 */
public class TvListApi {

    private MastNoteListener listener;
    private GetTvListListener listListener;

    public void queryLiveByModuleType(int pageIndex) {
        String url = Api.queryLiveByModuleType();
        JSONObject params = new JSONObject();
        // pageNum is fixed at 100, while currentPage follows pageIndex.
        params.put("pageNum", 100);
        params.put("currentPage", pageIndex);

        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                LiveListResult result = JSON.parseObject(response, LiveListResult.class);
                // Code 0 is success; any other code, or a null parse result, reports an empty list
                // just as a network error does.
                if (result != null && result.getCode() == 0) {
                    handleSuccess(result.getData());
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

    /**
     * Runs on failures too, with null; the listener always receives a fresh list, possibly empty,
     * with hasMore false.
     */
    private void handleSuccess(LiveListModel liveListModel) {
        List<TvBroadModel> list = new ArrayList<>();
        if (liveListModel != null && liveListModel.getTvList() != null) {
            // LiveInfoModel extends TvBroadModel, so the channels go into the wider list type
            // without conversion; the lives are not used.
            for (LiveInfoModel infoModel : liveListModel.getTvList()) {
                list.add(infoModel);
            }
        }
        if (listener != null) {
            listener.onSuccess(list.size(), list, false);
        }
    }

    /**
     * params: currentPage, pageNum and id (the channel group).
     */
    public void queryLive4page(Map<String, String> params, final int loadIndex) {
        String url = Api.queryLive4Page();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                TvListResult result = JSON.parseObject(response, TvListResult.class);
                // Parsing happens before this check, but with no listener the result is dropped.
                if (listListener == null) {
                    return;
                }
                if (result != null && result.getCode() == 0) {
                    TvListModel listModel = result.getData();
                    // A response without a data block reports success with a null list rather than
                    // calling loadFailed.
                    listListener.loadSucceess(loadIndex, listModel == null ? null : listModel.getResults());
                } else {
                    listListener.loadFailed(loadIndex);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (listListener != null) {
                    // A network error reports the same loadFailed as a nonzero code.
                    listListener.loadFailed(loadIndex);
                }
            }
        });
    }

    public void setListener(MastNoteListener listener) {
        this.listener = listener;
    }

    public void setListListener(GetTvListListener listListener) {
        this.listListener = listListener;
    }

    public interface MastNoteListener {
        void onSuccess(int countAll, List<TvBroadModel> list, boolean hasMore);
    }

    public interface GetTvListListener {
        void loadSucceess(int loadIndex, List<TvItemModel> datas);

        void loadFailed(int loadIndex);
    }
}
