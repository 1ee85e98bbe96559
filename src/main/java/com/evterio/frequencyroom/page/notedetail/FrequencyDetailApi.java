/*
 * Loads one page of comments for a post id and hands them to a listener as type-1 show models.
 * Each queryCommentList call clears the shared itemModels list, fills it from the response, and
 * then calls onSuccess with that same list. The listener must copy the items out before the next
 * request clears it. With no listener set, results are dropped.
 */
package com.evterio.frequencyroom.page.notedetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.frequencyroom.model.CommentResult;
import com.evterio.frequencyroom.model.FrequencyDetailShowModel;

import java.util.ArrayList;
import java.util.List;

public class FrequencyDetailApi {
    private FrequencyDetail listener;
    private String id;
    private List<FrequencyDetailShowModel> itemModels;

    public FrequencyDetailApi(String id){
        this.id = id;
        itemModels = new ArrayList<>();
    }

    /**
     * Clearing first means the list handed to the listener holds only this page's comments.
     */
    public void queryCommentList(final int page) {
        itemModels.clear();
        // Requests 10 comments per page.
        QueryCommentsUtils.queryCommentsByApp(id,page,10, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG","---- "+data);
                CommentResult commentResult = JSON.parseObject(data, CommentResult.class);

                // A null result or a non-zero code leaves the list empty, and it is still reported
                // through handleSuccess.
                if (commentResult != null && commentResult.getCode() == 0) {
                    List<CommentInfo> commentInfos = commentResult.getData();
                    if (commentInfos != null && commentInfos.size() > 0) {
                        FrequencyDetailShowModel showModel;
                        for (CommentInfo commentInfo : commentInfos) {
                            showModel = new FrequencyDetailShowModel();
                            // Type 1 makes FrequencyDetailAdapter render the row as a comment.
                            showModel.setType(1);
                            showModel.setCommentInfo(commentInfo);
                            itemModels.add(showModel);
                        }
                    }
                }
                handleSuccess(page, itemModels);
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG",String.valueOf(e.getMessage()));
                e.printStackTrace();
                // Transport errors also go to onSuccess, with the list emptied at request start.
                // The listener therefore sees an empty page.
                handleSuccess(page, itemModels);
            }
        });
    }
    private void handleSuccess(int page, List<FrequencyDetailShowModel> showModels) {
        if (listener != null) {
            listener.onSuccess(page, showModels);
        }
    }

    private void handleError(int page) {
        if (listener != null) {
            listener.onError(page);
        }
    }

    public void setListener(FrequencyDetail listener) {
        this.listener = listener;
    }

    /**
     * Callback for page results. The page number is echoed back so the receiver can tell a refresh
     * (page 1) from an append.
     */
    public interface FrequencyDetail{
        void onSuccess(int page, List<FrequencyDetailShowModel> showModels);

        void onError(int page);

    }
}
