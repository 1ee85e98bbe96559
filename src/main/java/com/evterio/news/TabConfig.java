/*
 * Fetches the top tabs once and stores the pageId of the channel named 头条 under RECOMMEND_PAGEID.
 * Nothing is returned to the caller, so readers of that key may find it missing until the request
 * completes.
 */
package com.evterio.news;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

/**
 * 栏目管理
 */
public class TabConfig {

    public TabConfig() {
    }

    /**
     * 获取顶部栏目，记录“头条”栏目的pageId
     */
    public void requestTabs() {
        String url = Api.getTopTabs();
        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                TabResult response = JSON.parseObject(result, TabResult.class);
                Log.e("yzp", "success " + response);
                // Only code 0 with data counts. Any other response, or an error, leaves the stored
                // value as it was.
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    if (response.getData().size() > 0) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            ChannelItem channelItem = response.getData().get(i);
                            // Only the first channel with this name is stored; the loop stops
                            // there.
                            if("头条".equals(channelItem.getName())){
                                SpManager.getInstance().set("RECOMMEND_PAGEID", channelItem.getPageId());
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                ex.printStackTrace();
            }
        });
    }
}
