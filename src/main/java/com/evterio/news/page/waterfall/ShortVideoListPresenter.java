/*
 * Loads one page of a channel's short video feed for ShortVideoListFragment. The URL comes from
 * the channel's company and product ids, and groupParams are sent as given. The response's data
 * object is passed through JsonUtils.safeParserJSONObject with the module id and mapped to
 * InLineWaterFallResult, whose docs results become the list. Missing docs or results and request
 * errors reach the view as null, which the fragment treats as an empty page.
 */
package com.evterio.news.page.waterfall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.Logger;
import com.evterio.news.model.InLineWaterFallResult;
import com.evterio.news.network.Api;
import com.evterio.news.utils.JsonUtils;

import java.util.List;
import java.util.Map;

public class ShortVideoListPresenter extends BasePresenter<BaseModel, ShortVideoListConst.ShortVideoView> implements ShortVideoListConst.IShortVideoPresenter {

    @Override
    public void queryShortVideoSquareList(Map<String, String> groupParams, ChannelItem channelItem, String myMoudleid) {
        // groupParams carries the modules and pageId values built by the fragment's requestData.
        String url = Api.getDatas(channelItem.getCompanyId(), channelItem.getProductId());
        Logger.d("http","url:"+url);
        DefaultHttpManager.getInstance().callForStringData(1, url, groupParams, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseBody) {
                Logger.d("TAG","----"+responseBody);
                JSONObject queryResult = JSONObject.parseObject(responseBody);
                // If the body does not parse to an object, the view receives no callback.
                if (queryResult != null) {
                    // Only code 0 is parsed. Any other code is reported as null, meaning no data.
                    int code = queryResult.getInteger("code");
                    if (code == 0) {
                        /**
                         * 安全处理结果数据,避免被模板字段干扰
                         */
                        JSONObject jb = JsonUtils.safeParserJSONObject(queryResult.getJSONObject("data").toString(),myMoudleid);
                        //将安全处理后数据包装成瀑布流数据实体
                        InLineWaterFallResult inLineWaterFallResult = JSON.parseObject(jb.toString(),InLineWaterFallResult.class);
                        if (inLineWaterFallResult!=null&&inLineWaterFallResult.getDocs()!=null){
                            // The list sits at data.docs.results once safeParserJSONObject has
                            // processed the data object.
                            List<ShortVideoInfoModel> listInfo = inLineWaterFallResult.getDocs().getResults();
                            if (listInfo!=null){
                                getView().queryShortVideoSquareListSuccess(listInfo);
                            }else{
                                getView().queryShortVideoSquareListSuccess(null);
                            }
                        }else{
                            getView().queryShortVideoSquareListSuccess(null);
                        }
                    }else{
                        getView().queryShortVideoSquareListSuccess(null);
                    }
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                // Errors are reported as null so the fragment still ends the load, with an empty
                // first page or a finished later page.
                getView().queryShortVideoSquareListSuccess(null);
            }
        });
    }

}
