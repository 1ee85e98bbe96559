package com.evterio.news.network;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.HashMap;
import java.util.Map;

public class CommentApi {

    public interface NoPhoneListener {
        /**
         * @param phone the user's bound phone number, empty when there is none
         */
        void noPhone(String phone);
    }

    /**
     * 调用评论次数接口
     */
    public static void getCommentSizeTaskNew(String docId, DefaultHttpCallback callback) {
        // queryStatisticNum serves both likes and comments; countType "comment" selects the
        // comment count for docId. The user id is read when the call is made.
        Map<String, String> param = new HashMap<String, String>();
        param.put("beCountId", docId);
        param.put("token", "TOKEN");
        param.put("countType", "comment");
        param.put("userId", IService.getService(IUserData.class).getUserId());
        String url = Api.queryStatisticNum();

        Log.d("TAG", "params " + param.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, param, callback);
    }

    /**
     * Tells the listener the logged-in user's bound phone number; a guest, or a user without one,
     * gets "".
     */
    public static void getPhone(NoPhoneListener listener) {
        IUserData userData = IService.getService(IUserData.class);
        String phone = userData.isLogined() ? userData.getPhoneNum() : null;
        listener.noPhone(phone == null ? "" : phone);
    }
}
