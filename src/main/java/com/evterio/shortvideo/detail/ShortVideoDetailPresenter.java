/*
 * Sends two requests through DefaultHttpManager and reports the outcomes to the view held by
 * BasePresenter. attention posts a JSON string and calls attentionSuccess only when the reply's
 * code is 0; other codes and errors are only logged. queryShortVideoSquareList fetches a channel's
 * data and narrows it to one module. It passes the results list to
 * queryShortVideoSquareListSuccess, or null on a non-zero code, a missing part or a network error.
 * A reply body that parses to null produces no callback.
 */
package com.evterio.shortvideo.detail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.Logger;
import com.evterio.shortvideo.model.MyInLineWaterFallModel;
import com.evterio.shortvideo.model.MyInLineWaterFallResult;
import com.evterio.shortvideo.util.MyJsonUtils;

import java.util.List;
import java.util.Map;

public class ShortVideoDetailPresenter extends BasePresenter<BaseModel, ShortVideoDetailConst.ShortVideoDetailView> implements ShortVideoDetailConst.IShortVideoPresenter{
    @Override
    public void attention(String params) {
        // The request goes to the fixed attention endpoint, and params is sent unchanged as the
        // JSON body.
        String url = CommonApi.attention();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance()
                .postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {


                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + data);

                        // A body that parses to null or a non-zero code leads to no view callback,
                        // so the view hears only of success from this method.
                        JSONObject result = JSON.parseObject(data);
                        if (result != null) {
                            int code = result.getInteger("code");
                            if (code == 0) {
                                getView().attentionSuccess();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable ex) {
                        Log.e("TAG", String.valueOf(ex.getMessage()));
                        ex.printStackTrace();
                    }
                });
    }

    @Override
    public void queryShortVideoSquareList(Map<String, String> map, ChannelItem channelItem, String myModuleId) {
        // The URL is built from the channel's company and product ids. map supplies the query
        // parameters, and myModuleId selects which entry inside data is read.
        String url = CommonApi.getDatas(channelItem.getCompanyId(), channelItem.getProductId());
        Logger.d("http", "url:" + url);
        DefaultHttpManager.getInstance()
                .callForStringData(1, url, map, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Logger.d("TAG", "----" + data);
                        JSONObject json = JSONObject.parseObject(data);
                        if (json != null) {
                            int code = json.getInteger("code");
                            if (code == 0) {
                                // The data object is first narrowed to the entry for myModuleId,
                                // then mapped to MyInLineWaterFallResult. Its docs are read as a
                                // MyInLineWaterFallModel.
                                MyInLineWaterFallResult result = JSON.parseObject(MyJsonUtils.safeParserJSONObject(json.getJSONObject("data").toString(), myModuleId).toString(), MyInLineWaterFallResult.class);
                                if (result != null && result.getDocs() != null) {
                                    MyInLineWaterFallModel docs = result.getDocs();
                                    List<ShortVideoInfoModel> list = docs.getResults();
                                    // A missing results list is delivered as null, the same signal
                                    // as a network failure. A non-zero code or missing docs
                                    // is delivered as null too.
                                    if (list != null) {
                                        getView().queryShortVideoSquareListSuccess(list);
                                    } else {
                                        getView().queryShortVideoSquareListSuccess(null);
                                    }
                                } else {
                                    getView().queryShortVideoSquareListSuccess(null);
                                }
                            } else {
                                getView().queryShortVideoSquareListSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable ex) {
                        // Network errors are reported as a null list, the same as a server-side
                        // failure, so the view cannot tell the two apart.
                        ex.printStackTrace();
                        getView().queryShortVideoSquareListSuccess(null);
                    }
                });
    }
}
