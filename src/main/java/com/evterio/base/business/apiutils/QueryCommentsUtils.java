package com.evterio.base.business.apiutils;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;

/**
 * One page of the comments of a content item (sid = id). The raw response string goes to the
 * callback; callers parse it as {code, data: [CommentInfo]}.
 */
public class QueryCommentsUtils {

    /**
     * Comment server query (CommonApi.queryComments).
     */
    public static void queryComments(String id, int page, int size, DefaultHttpCallback<String> callback) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryComments(), buildParams(id, page, size), callback);
    }

    /**
     * App api query (CommonApi.queryCommentsByApp), used by the radio room pages.
     */
    public static void queryCommentsByApp(String id, int page, int size, DefaultHttpCallback<String> callback) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryCommentsByApp(), buildParams(id, page, size), callback);
    }

    /**
     * currentPage is 1-based and pageNum is the page size, as in the other list queries.
     */
    private static String buildParams(String id, int page, int size) {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("sid", id);
        params.put("currentPage", page);
        params.put("pageNum", size);
        return params.toString();
    }
}
