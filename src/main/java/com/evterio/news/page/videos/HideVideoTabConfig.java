package com.evterio.news.page.videos;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.List;

/**
 * Tabs of the video page: the content centre's top pages (queryPages of the app's own company),
 * each set to the app's company and product ids, which the feed of a tab asks with.
 */
public class HideVideoTabConfig {

    public HideVideoTabConfig() {
    }

    public void requestTabs(final TabListener listener) {
        DefaultHttpManager.getInstance().callForJsonData(1, Api.getTopTabs(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                TabResult response = JSON.parseObject(result, TabResult.class);
                if (response == null || response.getCode() != 0 || response.getData() == null) {
                    listener.error();
                    return;
                }
                List<ChannelItem> tabs = response.getData();
                for (ChannelItem tab : tabs) {
                    tab.setCompanyId(OnAirConsts.COMPANY_ID);
                    tab.setProductId(OnAirConsts.PRODUCT_ID);
                }
                listener.success(tabs);
            }

            @Override
            public void onResponseError(Throwable ex) {
                ex.printStackTrace();
                listener.error();
            }
        });
    }

    public interface TabListener {
        void success(List<ChannelItem> channelItems);

        void error();
    }
}
