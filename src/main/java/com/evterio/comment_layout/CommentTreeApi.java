package com.evterio.comment_layout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.List;

/**
 * Pages the comments of one content (sid = docId), newest first, from the comment server
 * (CommonApi.queryComments, 10 a page). Page 1 starts at the newest; a later page continues after
 * the last comment loaded, named by setCommentId and setCommentTimeStamp. With self, the
 * logged-in user's own comments still under review are included.
 */
public class CommentTreeApi {

    private static final int PAGE_SIZE = 10;

    private final String docId;
    private final boolean self;
    private String commentId = "";
    private String commentTimeStamp = "";
    private CommentListener listener;

    public CommentTreeApi(String docId, boolean self) {
        this.docId = docId;
        this.self = self;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTimeStamp(String commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }

    /**
     * The answer goes to the listener: onSuccess with the page's comments (empty past the end)
     * and the content's total, or onError when the request fails or the server refuses it.
     */
    public void queryCommentList(final int page) {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("sid", docId);
        params.put("currentPage", page);
        params.put("pageNum", PAGE_SIZE);
        // The cursor only continues a list: page 1 always starts again from the newest.
        if (page != 1) {
            params.put("commentId", commentId);
            params.put("commentTimeStamp", commentTimeStamp);
        }
        if (self) {
            params.put("userId", IService.getService(IUserData.class).getUserId());
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryComments(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (result == null || result.getIntValue("code") != 0) {
                    if (listener != null) listener.onError(page);
                    return;
                }
                List<CommentInfo> comments = JSON.parseArray(result.getString("data"), CommentInfo.class);
                if (listener != null) listener.onSuccess(page, comments, result.getIntValue("total"));
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) listener.onError(page);
            }
        });
    }

    public interface CommentListener {
        void onSuccess(int page, List<CommentInfo> comments, int total);

        void onError(int page);
    }
}
