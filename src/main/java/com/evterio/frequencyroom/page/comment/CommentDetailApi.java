/*
 * Loads one page of comments for a given id and turns each comment into a DetailItemModel row for
 * a listener. queryCommentList requests the page through QueryCommentsUtils with a fixed size of
 * 10. The callback parses the response with fastjson into CommentResult and reports onSuccess with
 * the rows. onSuccess gets null instead when the code is non-zero or the page is empty, and a
 * request failure is reported as onError(-1). With no listener set, results are dropped.
 */
package com.evterio.frequencyroom.page.comment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.frequencyroom.model.CommentResult;
import com.evterio.frequencyroom.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailApi {

    private DetailListener listener;
    private String id;
    private String type;
    /**
     * A single list is reused for every request. It is cleared when each response arrives, and
     * that same instance is passed to onSuccess, so a listener that keeps the reference sees it
     * emptied by the next response.
     */
    private List<DetailItemModel> detailItemModels;
    /**
     * Page size, passed as the third argument to queryCommentsByApp.
     */
    private final int pageNum = 10;

    public CommentDetailApi(String id, String type) {
        this.id = id;
        this.type = type;
        detailItemModels = new ArrayList<>();
    }

    public void queryCommentList(final int pageNo) {
        QueryCommentsUtils.queryCommentsByApp(id,pageNo,pageNum,new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG","---- "+response);
                detailItemModels.clear();
                CommentResult commentResult = JSON.parseObject(response, CommentResult.class);
                // An unparseable or non-zero-code result and an empty page both reach onSuccess
                // with null, so the listener cannot tell them apart.
                if (null != commentResult && commentResult.getCode() == 0) {
                    List<CommentInfo> commentList = commentResult.getData();
                    if (null != commentList && commentList.size() > 0) {
                        for (CommentInfo commentInfo : commentList) {
                            DetailItemModel itemModel = new DetailItemModel();
                            itemModel.setType(2);
                            itemModel.setCommentInfo(commentInfo);
                            detailItemModels.add(itemModel);
                        }
                        handleSuccess(pageNo, detailItemModels);
                    } else {
                        handleSuccess(pageNo, null);
                    }
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG",String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                // A network failure is reported through onError.
                handleError(-1);
            }
        });
    }


    private void handleSuccess(int pageIndex, List<DetailItemModel> detailItemModels) {
        if (null != listener) {
            listener.onSuccess(pageIndex, detailItemModels);
        }
    }

    private void handleError(int errorCode) {
        if (null != listener) {
            listener.onError(errorCode);
        }
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }


    public interface DetailListener {

        void onSuccess(int pageIndex, List<DetailItemModel> detailItemModels);

        void onError(int errorCode);
    }


}
