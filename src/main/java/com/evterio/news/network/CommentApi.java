package com.evterio.news.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.CallBack;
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

    public interface NoSpeakListener {
        /**
         * @param code 1 when the user may comment, 0 when the user is muted
         */
        void noSpeak(int code);
    }

    /**
     * Tells the listener whether the logged-in user may comment (IUserData.querySpeakStatus).
     */
    public static void noSpeak(final NoSpeakListener listener) {
        IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
            @Override
            public void status(boolean canSpeak) {
                listener.noSpeak(canSpeak ? 1 : 0);
            }
        });
    }

    /**
     * 获取评论配置（app 基础配置，其 data.comment.state 为 "1" 时评论需审核）
     */
    public static void requestCommentConfig(DefaultHttpCallback<String> callback) {
        String url = CommonApi.queryAppConfig(OnAirConsts.COMPANY_ID);
        DefaultHttpManager.getInstance().callForStringData(1, url, new HashMap<String, String>(), callback);
    }

    /**
     * 发表评论 on docId: type is "content" or "mthContent", isCache the audit state ("yes" = shown
     * at once), pid the parent comment (null for a comment on the content itself), askQuestion
     * marks the comment as a question.
     */
    public static void addCommentTask(String docId, String type, String isCache, String pid, String title,
                                      String content, boolean askQuestion, DefaultHttpCallback<String> callback) {
        IUserData userData = IService.getService(IUserData.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("sid", docId);
        jsonObject.put("stype", type);
        jsonObject.put("pid", TextUtils.isEmpty(pid) ? docId : pid);
        jsonObject.put("ptype", TextUtils.isEmpty(pid) ? type : "comment");
        jsonObject.put("beCommentedId", "");
        jsonObject.put("beCommentedName", "");
        jsonObject.put("content", content);
        jsonObject.put("doCommentId", userData.getUserId());
        jsonObject.put("doCommentName", userData.getNickName());
        String headImg = userData.getUserHead();
        jsonObject.put("doCommentPortrait", TextUtils.isEmpty(headImg) ? OnAirConsts.defaultHeadUrl : headImg);
        jsonObject.put("isCache", isCache);
        jsonObject.put("askQuestion", askQuestion);
        JSONObject others = new JSONObject();
        others.put("title", title);
        jsonObject.put("others", others);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.addComment(null), jsonObject.toString(), callback);
    }

    /**
     * Adds one to docId's comment count (sid, when given, is sent too) through the interact
     * service; the answer is not used.
     */
    public static void addOneCommentCount(String docId, String sid, String type, String title) {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = title;
        info.type = type;
        info.countType = "comment";
        info.sid = sid;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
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
