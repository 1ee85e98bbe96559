/*
 * Loads one page of comments for a post and turns each returned comment into a detail list row.
 * queryCommentList starts the request through QueryCommentsUtils, and the callback parses the JSON
 * reply. It then reports to the registered DetailListener with the page number it was asked for,
 * so callers can tell a first load from a later page. One result list lives on the instance and is
 * shared by every request.
 */
package com.evterio.ugc.ugcdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.ugc.model.CommentResult;
import com.evterio.ugc.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情页相关接口api
 */

public class PostingDetailApi {

    /**
     * Reused for every response and cleared at its start, so a list handed to onSuccess is emptied
     * and refilled by the next reply.
     */
    private List<DetailItemModel> detailItemModels;
    private String id;
    private String type;
    private DetailListener listener;

    /**
     * Page size sent with each query: ten comments per page.
     */
    private final int pageNum = 10;

    public PostingDetailApi(String id, String type) {
        this.id = id;
        this.type = type;

        detailItemModels = new ArrayList<>();
    }


    public void queryCommentList(final int currentPage) {
        QueryCommentsUtils.queryComments(id, currentPage, pageNum, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "---- " + s);
                detailItemModels.clear();
                CommentResult result = JSON.parseObject(s, CommentResult.class);
                // A null parse result, a nonzero code or an empty data list all end in onSuccess
                // with null items; onError is reached only from a failed request.
                if (result != null && result.getCode() == 0) {
                    List<CommentInfo> resultData = result.getData();
                    if (resultData != null && resultData.size() > 0) {
                        for (CommentInfo commentInfo : resultData) {
                            DetailItemModel commentItemModel = new DetailItemModel();
                            // 2: 评论条目
                            commentItemModel.setType(2);
                            commentItemModel.setCommentInfo(commentInfo);
                            detailItemModels.add(commentItemModel);
                        }
                        handleSuccess(currentPage, detailItemModels);
                    } else {
                        handleSuccess(currentPage, null);
                    }
                } else {
                    handleSuccess(currentPage, null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                // Network errors are reported through onError.
                handleError(currentPage);
            }
        });

    }

    /**
     * Both handlers do nothing while no listener is set, so replies that arrive before setListener
     * are dropped.
     */
    private void handleSuccess(int currentPage, List<DetailItemModel> items) {
        if (listener != null) {
            listener.onSuccess(currentPage, items);
        }
    }

    private void handleError(int currentPage) {
        if (listener != null) {
            listener.onError(currentPage);
        }
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public interface DetailListener {

        void onSuccess(int currentPage, List<DetailItemModel> items);

        void onError(int currentPage);
    }

}
