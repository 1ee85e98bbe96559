/*
 * Lists a comment and its replies using BaseRecyclerViewFragment's paging: requestData asks
 * CommentDetailApi for a page, and the listener puts the rows into the adapter. The comment and
 * the API object are built from the arguments in getDataFromBundle, which must run before
 * requestData uses commentDetailApi. The title bar shows a back button that finishes the activity.
 */
package com.evterio.frequencyroom.page.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.frequencyroom.model.DetailItemModel;

import java.util.List;

/**
 * The comment being viewed at the top, then its replies, 10 per page, from CommentDetailApi.
 */
public class NewCommentDetailFragment extends BaseRecyclerViewFragment {

    private CommentInfo commentInfo;
    private CommentDetailApi commentDetailApi;
    private NewCommentDetailAdapter adapter;

    public static NewCommentDetailFragment newInstance(String commentJson, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("comment", commentJson);
        bundle.putString("type", type);
        NewCommentDetailFragment fragment = new NewCommentDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        commentInfo = JSON.parseObject(getArguments().getString("comment"), CommentInfo.class);
        // The comment's id selects the replies; type is passed to the API unchanged.
        commentDetailApi = new CommentDetailApi(commentInfo.getCommentId(), getArguments().getString("type"));
        commentDetailApi.setListener(new CommentDetailApi.DetailListener() {
            @Override
            public void onSuccess(int pageIndex, List<DetailItemModel> detailItemModels) {
                // A null page counts as zero replies, so the same paging bookkeeping still runs.
                int count = detailItemModels == null ? 0 : detailItemModels.size();
                // Page 1 rebuilds the list: the comment first, then its replies.
                if (pageIndex == 1) {
                    // Example: a refresh that returns 3 replies leaves 4 rows, the header plus the
                    // replies; a later page with 3 more appends them, giving 7.
                    requestComplete();
                    adapter.getItemModels().clear();
                    DetailItemModel header = new DetailItemModel();
                    header.setType(1);
                    header.setCommentInfo(commentInfo);
                    adapter.getItemModels().add(header);
                }
                if (count > 0) {
                    adapter.getItemModels().addAll(detailItemModels);
                }
                // Passes the page's count and index to the base class, which decides from them
                // whether more pages can be loaded.
                hasMoreData(count, pageIndex);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode) {
                // An error on any page ends the refresh and marks load-more as failed; rows
                // already shown stay.
                requestComplete();
                loadMoreError();
            }
        });
    }

    @Override
    public void requestData(int nextPage) {
        commentDetailApi.queryCommentList(nextPage);
    }

    @Override
    public int getTitleVisible() {
        ImageView leftButton = commonTitle.findViewById(R.id.leftButton);
        TextView titleView = commonTitle.findViewById(com.evterio.frequencyroom.R.id.title);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleView.setText("评论详情");
        return View.VISIBLE;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is kept in the field here; the page listener writes to whichever adapter
        // this call created last.
        adapter = new NewCommentDetailAdapter();
        return adapter;
    }
}
