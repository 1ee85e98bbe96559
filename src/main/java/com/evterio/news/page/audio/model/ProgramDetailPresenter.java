/*
 * Fetches data for a program detail screen and hands every result to the attached view. One
 * request reads a comment count, and the other loads a content record by document id. Both methods
 * start an asynchronous request and answer only through the ProgramDetailViewI callbacks. Each
 * callback calls getView(), so a view must still be attached when a response arrives.
 */
package com.evterio.news.page.audio.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;

public class ProgramDetailPresenter extends BasePresenter<BaseModel, ProgramDetailViewI> {


    /**
     * Parses the raw JSON reply by hand and passes data.num on only when code is 0. A nonzero code
     * or a null parse result leaves the view untouched.
     */
    public void getMessageBoardData(String contentId) {
        CommentApi.getCommentSizeTaskNew(contentId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        int totalCount = json.getInteger("num");
                        getView().setProgramCommentData(totalCount);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A transport error reports a count of 0, so the view shows zero instead of
                // keeping a stale count.
                getView().setProgramCommentData(0);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Posts the document id as the raw request body and routes the typed result. Code 0 delivers
     * the content model and any other code forwards the server message. A null result uses a fixed
     * failure text, and a transport error passes on the exception message.
     */
    public void queryContentByDocId(String docId) {
        String url = Api.queryContentByDocId();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, docId.toString(), new DefaultHttpCallback<ContentDetailResult>() {
            @Override
            public void handleResponse(ContentDetailResult detailResult) {
                Log.e("yzp", "----" + detailResult);
                if (detailResult != null) {
                    if (detailResult.getCode() == 0) {
                        getView().queryDetailSuccess(detailResult.getData());
                    } else {
                        getView().requestFailed(detailResult.getMessage());
                    }
                } else {
                    getView().requestFailed("查询详情失败");
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("yzp", "----" + throwable.getMessage());
                getView().requestFailed(throwable.getMessage());
            }
        });
    }
}
