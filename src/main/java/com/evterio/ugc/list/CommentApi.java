/*
 * Asks the server whether the signed-in user is barred from speaking and reports one integer to a
 * listener. noSpeak sends the user id to the no-speak endpoint and unpacks the reply in the
 * callback. The value of data.status is passed on when the reply has code 0 and carries it. 0 is
 * reported on every other path, including an empty body, a null parse result, a missing data
 * object or status, and a network error.
 */
package com.evterio.ugc.list;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.ugc.network.Api;

import java.util.HashMap;
import java.util.Map;

public class CommentApi {

    public static interface NoSpeakListener{
        /**
         * Called from each callback path with the status value, or 0 when none could be read.
         */
        void noSpeak(int data);
    }
    public static void noSpeak(final NoSpeakListener listener) {
        Map<String, String> map = new HashMap<>();
        String cid = IService.getService(IUserData.class).getUserId();
        map.put("id", cid);

        String url = Api.getNoSpeak();
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject dataObj = JSON.parseObject(data);
                    if (dataObj != null) {
                        int status = dataObj.getInteger("code");
                        if (status == 0) {
                            JSONObject object = dataObj.getJSONObject("data");
                            if (object != null) {
                                Integer code = object.getInteger("status");
                                if (code != null) {
                                    listener.noSpeak(code);
                                } else {
                                    listener.noSpeak(0);
                                }
                            } else {
                                listener.noSpeak(0);
                            }
                        } else {
                            listener.noSpeak(0);
                        }
                    } else {
                        listener.noSpeak(0);
                    }
                } else {
                    listener.noSpeak(0);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                listener.noSpeak(0);
            }
        });
    }
}
