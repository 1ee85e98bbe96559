/*
 * Loads the channels for a menu id, gives each one a company id, product id and pageId, and passes
 * the list to the listener. These values come from the stored COMPANDID and PRODUCTID, or from the
 * OnAirConsts pair when the stored company is empty. An item whose remark starts with NEW_PRODUCT
 * overrides all three. The server's pageId is kept through setOldPageId. Responses other than code
 * 0 with data call neither success nor fail.
 */
package com.evterio.news;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 栏目管理
 */
public class TabMenuConfig {

    /**
     * Holds the list from the latest response; each successful response replaces it.
     */
    ArrayList<ChannelItem> channelItems;

    public TabMenuConfig() {
    }

    /**
     * 按菜单id获取栏目
     */
    public void requestTabs(final int menuType, String menuId, final TabListener listener) {
        String url = Api.queryPageAllByMenuId();
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                TabResult response = JSON.parseObject(result, TabResult.class);
                Log.e("yzp", "success " + response);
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
                    for (int i = 0; i < channelItems.size(); i++) {
                        String COMPANDID = SpManager.getInstance().get("COMPANDID", "");
                        String PRODUCTID = SpManager.getInstance().get("PRODUCTID", "");
                        // When the stored company is empty, both ids fall back together, even if a
                        // product id was stored.
                        if (TextUtils.isEmpty(COMPANDID)) {
                            COMPANDID = OnAirConsts.COMPANY_ID;
                            PRODUCTID = OnAirConsts.PRODUCT_ID;
                        }

                        String pageId = channelItems.get(i).getPageId();

                        // Recorded before any remark override, so the pageId sent by the server
                        // stays available.
                        channelItems.get(i).setOldPageId(pageId);
                        String remark = channelItems.get(i).getRemark();
                        //新增频道的处理
                        if (!TextUtils.isEmpty(remark) && remark.startsWith(TypeConsts.NEW_PRODUCT)){
                            // A remark such as new_product+C+P+G splits on '+' into four parts,
                            // giving company C, product P and page G. A remark with fewer than
                            // four parts keeps the defaults.
                            String[] arr = remark.split("\\+");
                            if (arr != null && arr.length > 3) {
                                COMPANDID = arr[1];
                                PRODUCTID = arr[2];
                                pageId = arr[3];
                            }
                        }

                        channelItems.get(i).setCompanyId(COMPANDID);
                        channelItems.get(i).setProductId(PRODUCTID);
                        channelItems.get(i).setPageId(pageId);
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

    /**
     * Receives the prepared list on success, or a call to fail only after a network error.
     */
    public interface TabListener {
        void success(ArrayList<ChannelItem> tabs);

        void fail();
    }
}
