/*
 * Fetches one page of comments for a post id through QueryCommentsUtils and turns each CommentInfo
 * into a DetailItemModel row of type 2. Results go to the registered DetailListener along with the
 * requested page number. It receives a list when the reply has code 0 and at least one comment,
 * null otherwise, and onError when the request fails. With no listener set, results are dropped.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.seedingmaster.model.CommentResult;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailApi {
    private String id;
    private DetailListener listener;
    /**
     * Reused for every response and cleared when the next one arrives. The listener receives this
     * same object, not a copy.
     */
    private List<DetailItemModel> detailItemModels;
    /**
     * Page size sent with every query.
     */
    private final int pageNum = 10;
    public NoteDetailApi(String id) {
        this.id = id;
        detailItemModels = new ArrayList<>();

    }

    /**
     * 评论列表查询
     *  @param pageNo 页面序号
     *
     */
    public void queryCommentList(final int pageNo) {
        QueryCommentsUtils.queryComments(id, pageNo, pageNum,  new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String category) {
                Log.d("TAG", "---- " + category);
                // Clearing happens before parsing, so a reply that fails or comes back empty also
                // empties the list.
                detailItemModels.clear();
                CommentResult commentResult = JSON.parseObject(category, CommentResult.class);
                if (commentResult != null && commentResult.getCode() == 0) {
                    List<CommentInfo> commentInfo = commentResult.getData();
                    if (commentInfo != null && commentInfo.size() > 0) {
                        for (CommentInfo info : commentInfo) {
                            DetailItemModel itemModel = new DetailItemModel();
                            itemModel.setType(2);
                            itemModel.setCommentInfo(info);
                            detailItemModels.add(itemModel);
                        }
                        handleSuccess(pageNo,detailItemModels);

                    }else{
                        handleSuccess(pageNo,null);

                    }
                } else {
                    handleSuccess(pageNo,null);

                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                // Network failures are reported through onError.
                handleError(pageNo);

            }
        });
    }

    private void handleSuccess(int pageNo,List<DetailItemModel> data){
        if (listener != null){
            listener.onSuccess(pageNo,data);
        }
    }

    private void handleError(int pageNo){
        if (listener != null){
            listener.onError(pageNo);
        }
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public interface DetailListener{
        void onSuccess(int pageNo,List<DetailItemModel> models);
        void onError(int pageNo);
    }
}
