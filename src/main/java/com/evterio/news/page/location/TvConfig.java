/*
 * Requests the region list in one call with fixed paging parameters and reports the result through
 * TabListener. Success is reported only when the response code is 0 and the data list is non-null;
 * a non-zero code, null data or a transport failure all call error. Neither callback shows
 * anything on screen; the caller decides how to present the result.
 */
package com.evterio.news.page.location;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.LocationModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;

public class TvConfig {
    public void requestTabs(final TabListener tabListener) {
        String url = Api.queryRegion();
        Log.e("TAG","url:"+url);

        HashMap<String,String> map = new HashMap<>();
        map.put("currentPage","1");
        map.put("pageNum","999");

        // Both callbacks of this request end in exactly one TabListener call, so the caller always
        // gets either success or error.
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG","data:"+response);
                LocationModel data = JSONObject.parseObject(response, LocationModel.class);

                // A non-zero code is reported as an error.
                if (data.getCode() == 0) {
                    if (data.getData() != null) {
                        List<LocationModel.DataBean> list = data.getData();
                        tabListener.success(list);
                    } else {
                        tabListener.error();
                    }

                } else {
                    tabListener.error();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                tabListener.error();
            }
        });

    }

    /**
     * success may receive an empty list, which the caller has to handle itself.
     */
    public interface TabListener {
        void success(List<LocationModel.DataBean> channelModelList);
        void error();
    }
}
