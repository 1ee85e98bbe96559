package com.evterio.usercenter.modify;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.network.Api;

/**
 * Changes one field of the current user's profile on the server.
 */
public class ModifyApi {

    /**
     * Posts {accessToken, timeStamp, id: the user, key: value} to updateFansById; key is the
     * server's field name ("sex", "phone", "email", "birthday", ...). The raw answer ({code,
     * message}) goes to the callback.
     */
    public static void modifyUserInfo(String key, String value, DefaultHttpCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("id", IService.getService(IUserData.class).getUserId());
        params.put(key, value);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.updateFansById(), params.toString(), callback);
    }
}
