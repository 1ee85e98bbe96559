/*
 * Loads and shows the comment list for one document through CommentTreeApi, which reports back
 * through onSuccess and onError. Pages after the first are fetched with a cursor made of the last
 * loaded comment's id and timestamp. Row buttons either delete a comment through the IComment
 * service after a confirmation dialog, or post a BeComment on EventBus that CommentDetailActivity
 * turns into a reply dialog. The list reloads from page 1 on a CommentsUpdateEvent or when the
 * activity calls requestData(1). getDataFromBundle sets up the API and registers on EventBus, and
 * onDestroy unregisters.
 */
package com.evterio.news.page.comment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeApi;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends BaseRecyclerViewFragment implements CommentTreeApi.CommentListener {

    private static final String ID = "ID";
    private static final String TYPE = "TYPE";
    private static final String SELF = "SELF";
    private CommentDetailAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so changes here followed by
     * notifyDataSetChanged are what update the rows.
     */
    private List<CommentInfo> mComments;
    private CommonDialog commonDialog;
    private CommentTreeApi commentTreeApi;
    private String docId;
    private String type;
    private boolean self;

    /**
     * Only the id, type and self flag are stored; paddingCommentEdit is not put here, so
     * requestData reads it as false for fragments made this way.
     */
    public static CommentFragment newInstance(String docId,String type , boolean self) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, docId);
        bundle.putString(TYPE, type);
        bundle.putBoolean(SELF, self);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        docId = getArguments().getString(ID);
        type = getArguments().getString(TYPE);
        self = getArguments().getBoolean(SELF);
        commentTreeApi = new CommentTreeApi(docId, true);
        commentTreeApi.setListener(this);
        // Registered here and released in onDestroy; needed for commentsUpdate to reload the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void commentsUpdate(CommentsUpdateEvent event) {
        requestData(1);
    }

    /**
     * Page 1 sends an empty comment id so the list starts from the top. A later page uses the last
     * loaded comment's id as the cursor; for example, with c1..c20 loaded, page 2 sends c20. An
     * empty list on a later page falls back to "".
     */
    @Override
    public void requestData(int page) {
        Bundle intentBundle = this.getArguments();
        // Adds 40dp of bottom padding to the content so the last rows are not covered by the
        // comment input bar.
        if (intentBundle.getBoolean("paddingCommentEdit")) {
            rootView.findViewById(R.id.fl_content).setPadding(0, 0, 0, DensityUtil.dp2px(40.0F));
        }
        String commentId = "";
        if (page != 1) {
            if (mComments != null && mComments.size() > 0) {
                commentId = mComments.get(mComments.size() - 1).getCommentId();
            }
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A fresh list is created here and shared with the adapter, replacing whatever mComments
        // held before.
        mComments = new ArrayList<>();
        adapter = new CommentDetailAdapter(R.layout.news_item_comment_detail_item, mComments);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                final CommentInfo commentInfo = mComments.get(position);
                if (id == R.id.delete) {
                    // The row position is stored on the item so the delete callback knows which
                    // entry to remove once the server answers.
                    commentInfo.setPosition(position);
                    showDeleteDialog(commentInfo);
                } else if (id == R.id.add) {
                    // The reply target is the tapped comment's id plus its author, and the
                    // activity's replayComment opens the dialog from it.
                    BeComment beComment = new BeComment();
                    beComment.setPid(commentInfo.getCommentId());
                    beComment.setBeCommentedId(commentInfo.getDoCommentId());
                    beComment.setBeCommentedName(commentInfo.getDoCommentName());
                    EventBus.getDefault().post(beComment);
                }
            }
        });

        return adapter;
    }

    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        // The left button confirms the deletion and the right one only closes the dialog.
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        commonDialog.show();
    }

    /**
     * Sends {"sid","commentId"} to the comment service. On success it removes the stored position
     * from the adapter's data, which is the mComments list, and refreshes; on failure it shows a
     * toast and keeps the row.
     */
    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject object = new JSONObject();
        object.put("sid", commentInfo.getSid());
        object.put("commentId", commentInfo.getCommentId());
        IComment comment = IService.getService(IComment.class);
        comment.deleteComment(object.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean isDeleted) {
                if (isDeleted) {
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    @Override
    public void onSuccess(int page, List<CommentInfo> comments, int total) {
        if (comments != null && comments.size() > 0) {
            requestComplete();
            if (page == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(comments.size(), page);

            // The last comment's timestamp becomes the second cursor value, used with the comment
            // id for the next page.
            String commentTimeStamp = "" + comments.get(comments.size() - 1).getCtime_Long();
            commentTreeApi.setCommentTimeStamp(commentTimeStamp);
            mComments.addAll(comments);
            adapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                requestEmpty();
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, page);
            }
        }
    }

    @Override
    public void onError(int page) {
        if (page == 1) {
            requestNetError();
        } else {
            hasMoreData(0, page);
        }
    }
}
