/*
 * Asks the server for past broadcasts of one live item and hands the listener only the first one,
 * or null. The id and company id come from the constructor and are read when querymenu runs. The
 * company id picks the URL through Api.getLiveBack, and the id and date go out as request
 * parameters. Every failed step, from an empty body to an error callback, ends in getData(null).
 */
package com.evterio.news.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.ShowBackBean;
import com.evterio.news.model.ShowBackListBean;
import com.evterio.news.page.showback.LiveVideoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 往期回顾
 */
public class ShowBackApi {

    /**
     * Sent as the "id" request parameter.
     */
    private String id;
    private String companyId;

    /**
     * Leaves both fields null, so getLiveBack falls back to COMPANY_ID.
     */
    public ShowBackApi(){

    }

    public ShowBackApi(String id,String companyId){
        this.id=id;
        this.companyId=companyId;
    }

    public void querymenu(int page, String beginDate, final MenuListener listener){
        String url= Api.getLiveBack(companyId);
        Map<String,String> params = new HashMap<String,String>(1);
        params.put("id", id);
        params.put("date", beginDate);
        DefaultHttpCallback callback=new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if(!TextUtils.isEmpty(response)){
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // Only a response whose code is 0 is parsed into ShowBackBean.
                    if(jsonObject !=null && jsonObject.getInteger("code") == 0){
                        ShowBackBean result = JSON.parseObject(response,ShowBackBean.class);
                        if(result !=null){
                            ShowBackListBean data = result.getData();
                            if(data !=null){
                                List<LiveVideoModel> results = data.results;
                                if(results !=null && !results.isEmpty()){
                                    if(listener !=null){
                                        // Only the first LiveVideoModel is delivered; return skips
                                        // the null call below.
                                        listener.getData(results.get(0));
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }

                // Reached on an empty body, a nonzero code, or missing or empty results.
                if(listener !=null){
                    listener.getData(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if(listener !=null){
                    listener.getData(null);
                }
            }
        };
        DefaultHttpManager.getInstance().callForStringData(1,url,params,callback);
    }

    public interface MenuListener {
        public void getData(LiveVideoModel liveVideoModel);
    }
}
