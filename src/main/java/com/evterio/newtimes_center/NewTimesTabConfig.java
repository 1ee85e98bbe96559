/*
 * Reads the centre's company id, product id and company name from SpManager, then fetches the tab
 * list through DefaultHttpManager. It stamps those three values on each returned ChannelItem
 * before handing the list to the TabListener. A transport error or an answer whose code is not 0
 * ends in fail. An answer without data still ends in success, with an empty list.
 */
package com.evterio.newtimes_center;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;

/**
 * The tabs of the New-Times home, of the centre's company and product (NEW_TIMES_CENTER_*).
 */
public class NewTimesTabConfig {

    public NewTimesTabConfig() {
    }

    /**
     * Hands the tabs, each with the centre's ids, to success; a failed request or a non-zero code
     * to fail.
     */
    public void requestTabs(final TabListener listener) {
        // Read once before the request, so a change to these keys while it is in flight does not
        // reach these tabs; absent keys give "".
        final String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        final String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        final String companyName = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYNAME", "");
        DefaultHttpManager.getInstance().callForJsonData(1, Api.getNewTimesTabs(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                TabResult response = JSON.parseObject(result, TabResult.class);
                // The response is null when parseObject finds nothing in the body; both cases go
                // to fail without touching the data.
                if (response == null || response.getCode() != 0) {
                    listener.fail();
                    return;
                }
                // Null data becomes an empty list so the loop and success need no null check.
                ArrayList<ChannelItem> channelItems = response.getData() == null
                        ? new ArrayList<ChannelItem>() : response.getData();
                for (ChannelItem channelItem : channelItems) {
                    channelItem.setCompanyName(companyName);
                    channelItem.setCompanyId(companyId);
                    channelItem.setProductId(productId);
                }
                // success gets the response's own list, with the ids already set on each item.
                listener.success(channelItems);
            }

            @Override
            public void onResponseError(Throwable ex) {
                listener.fail();
            }
        });
    }

    public interface TabListener {
        void success(ArrayList<ChannelItem> channelItems);

        void fail();
    }
}
