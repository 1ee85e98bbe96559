/*
 * Shows one post as a header row followed by its comments, one page at a time. newInstance packs
 * the post and a type string into the arguments. getDataFromBundle reads them back, builds a
 * PostingDetailApi for the post's docid and that type, and registers this fragment as its
 * listener. requestData asks that API for a page, and the answer comes back through onSuccess or
 * onError, which fill the DetailAdapter. getDataFromBundle must run before getAdapter and
 * requestData, because both use what it sets. getAdapter must run before the first answer arrives.
 */
package com.evterio.ugc.ugcdetail;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.page.comment.CommentView;
import com.evterio.ugc.model.DetailItemModel;
import com.evterio.ugc.model.UgcModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the posting detail: the post as a header row on top of its paged comments.
 */
public class PostingDetailFragment extends BaseRecyclerViewFragment implements PostingDetailApi.DetailListener {
    /**
     * Bundle keys used both by newInstance when writing the arguments and by getDataFromBundle
     * when reading them.
     */
    private static final String POSTING_INFO = "POSTING_INFO";
    private static final String TYPE = "TYPE";
    private UgcModel ugcModel;
    private PostingDetailApi postingDetailApi;
    private DetailAdapter adapter;

    public static PostingDetailFragment newInstance(UgcModel ugcModel, String type) {
        Bundle args = new Bundle();
        args.putParcelable(POSTING_INFO, ugcModel);
        args.putString(TYPE, type);
        PostingDetailFragment fragment = new PostingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        // The post must be present in the arguments; a null model would fail on the getDocid call
        // in the next line.
        ugcModel = getArguments().getParcelable(POSTING_INFO);
        postingDetailApi = new PostingDetailApi(ugcModel.getDocid(), getArguments().getString(TYPE));
        postingDetailApi.setListener(this);
    }

    @Override
    public void requestData(int pageNo) {
        postingDetailApi.queryCommentList(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter keeps the post itself for the header row, so the header never needs a row
        // model of its own.
        adapter = new DetailAdapter(ugcModel);
        return adapter;
    }

    @Override
    public void onSuccess(int pageNo, List<DetailItemModel> items) {
        List<DetailItemModel> rows = new ArrayList<>();
        if (pageNo == 1) {
            // The header leads the first page, with or without comments.
            requestComplete();
            // Clearing before the header is added lets a reload of page 1 replace the whole list
            // instead of appending to it.
            adapter.models.clear();
            DetailItemModel header = new DetailItemModel();
            header.setType(1);
            rows.add(header);
        }
        if (items != null) {
            rows.addAll(items);
        }
        // Only comments count toward paging, not the header. For example, page 1 with 3 comments
        // yields 4 rows but calls hasMoreData(3, 1); a null list counts as 0.
        hasMoreData(items == null ? 0 : items.size(), pageNo);
        adapter.models.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int pageNo) {
        if (pageNo == 1) {
            // A first-page failure shows the empty state. A failure on a later page reports zero
            // items, which keeps the rows already shown.
            requestEmpty();
        } else {
            hasMoreData(0, pageNo);
        }
    }

    private static class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<DetailItemModel> models = new ArrayList<>();
        private final UgcModel ugcModel;

        DetailAdapter(UgcModel ugcModel) {
            this.ugcModel = ugcModel;
        }

        @Override
        public int getItemViewType(int position) {
            // The row's type is the view type; onSuccess sets 1 on the header it builds.
            return models.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Type 1 gets a DetailHeaderView; every other type gets a CommentView.
            if (viewType == 1) {
                DetailHeaderView header = new DetailHeaderView(parent.getContext());
                header.setLayoutParams(params);
                return new RecyclerView.ViewHolder(header) {
                };
            }
            CommentView commentView = new CommentView(parent.getContext());
            commentView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(commentView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding is chosen by the view's class rather than the row's type. The header binds
            // the fragment's post; a comment row binds its own CommentInfo.
            if (holder.itemView instanceof DetailHeaderView) {
                ((DetailHeaderView) holder.itemView).setData(ugcModel);
            } else {
                ((CommentView) holder.itemView).setData(models.get(position).getCommentInfo());
            }
        }

        @Override
        public int getItemCount() {
            return models.size();
        }
    }
}
