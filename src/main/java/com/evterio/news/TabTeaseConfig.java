/*
 * Loads the tease tabs for one company and product pair and stamps each returned item with that
 * pair, using the type string as its company name. The TV pair is used when the type is 电视, and
 * the tease pair otherwise. The listener gets success only for code 0 with data, gets fail on a
 * network error, and any other response calls neither.
 */
package com.evterio.news;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;

/**
 * 栏目管理
 */
public class TabTeaseConfig {

    /**
     * Holds the list from the latest response; each successful response replaces it.
     */
    ArrayList<ChannelItem> channelItems;

    public TabTeaseConfig() {
    }

    /**
     * 获取栏目，“电视”使用电视的公司和产品id
     */
    public void requestTabs(final String type, final TabListener listener) {
        String companyId = OnAirConsts.TEASE_COMPANYID;
        String productId = OnAirConsts.TEASE_PRODUCTID;
        // Any other type, null included, uses the tease ids.
        if ("电视".equals(type)) {
            companyId = OnAirConsts.TV_COMPANYID;
            productId = OnAirConsts.TV_PRODUCTID;
        }

        String url = Api.getTeaseTopTabs(companyId, productId);
        // Copied into final locals so the anonymous callback can read them.
        final String finalCompanyId = companyId;
        final String finalProductId = productId;
        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                TabResult response = JSON.parseObject(result, TabResult.class);
                Log.e("yzp", "success " + result);
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    if (response.getData().size() > 0) {
                        // The previous list object is emptied before it is replaced, so a listener
                        // that kept the earlier list sees it emptied.
                        if (channelItems != null) {
                            channelItems.clear();
                        }
                        channelItems = response.getData();

                    } else {
                        channelItems = new ArrayList<>();
                    }
                    for (ChannelItem channelItem : channelItems) {
                        // The requested type becomes each item's company name, so 电视 items carry
                        // that label.
                        channelItem.setCompanyName(type);
                        channelItem.setCompanyId(finalCompanyId);
                        channelItem.setProductId(finalProductId);
                    }
                    if (listener != null) {
                        listener.success(channelItems);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                ex.printStackTrace();
                if (listener != null) {
                    listener.fail();
                }
            }
        });
    }

    public interface TabListener {
        void success(ArrayList<ChannelItem> tabs);

        void fail();
    }
}
