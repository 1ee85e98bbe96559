/*
 * Fetches one page of cards as a string through DefaultHttpManager, parses it with fastjson, and
 * reports either the card list or a failure through the package-private Callback that PageData
 * uses. The url is read when load is called, so it must be set before then.
 */
package com.evterio.base.ui.page;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a {@link PageData} gets its cards: a url answering {"code":0,"data":[card, ...]}.
 */
public class DataProvider {

    interface Callback {
        void onLoaded(List<Model> models);

        void onFailed();
    }

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    void load(final Callback callback) {
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject answer = JSON.parseObject(response);
                // A body that parses to null, or any code other than 0, counts as a failure;
                // getIntValue reads a missing code as 0, so an answer without a code is treated as
                // a success.
                if (answer == null || answer.getIntValue("code") != 0) {
                    callback.onFailed();
                    return;
                }
                JSONArray data = answer.getJSONArray("data");
                // A success without data gives an empty list rather than null, so PageData sees an
                // empty page and, since 0 is below its page size, sets hasMore to false.
                callback.onLoaded(data == null ? new ArrayList<Model>() : data.toJavaList(Model.class));
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Network and http errors are reported the same way as a bad code, so PageData
                // cannot tell them apart.
                callback.onFailed();
            }
        });
    }
}
