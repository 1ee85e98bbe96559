/*
 * Sends a delete request for a comment and reports one boolean to the caller. The JSON body is
 * passed through unchanged. The outcome is true only for a parsed answer with code 0. The callback
 * must not be null, because both paths call it without a check.
 */
package com.evterio.usercenter.commentservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IComment;
import com.evterio.usercenter.network.Api;

/**
 * Deletes one of the user's comments; the user is the one named in the url's query.
 */
public class CommentImpl implements IComment {

    @Override
    public void deleteComment(String json, final CommentDeleteCallback callback) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.deleteComment(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // A body that cannot be parsed, or any non-zero code, reports false.
                callback.onDelete(result != null && result.getIntValue("code") == 0);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Network failures also report false, so the caller sees a single yes/no outcome
                // for every path.
                callback.onDelete(false);
            }
        });
    }
}
