/*
 * Adapter for the comment detail list; NewCommentDetailFragment fills its rows through
 * getItemModels and then refreshes it, and each row's type decides which view is built.
 */
package com.evterio.frequencyroom.page.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.frequencyroom.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the comment detail: type 1 is the comment being viewed (CommentDetailHeaderView), type
 * 2 a reply (CommentView).
 */
public class NewCommentDetailAdapter extends RecyclerView.Adapter {

    private List<DetailItemModel> itemModels;

    /**
     * Creates the list lazily so callers can clear and add without a null check; getItemCount
     * treats a list that was never created as empty.
     */
    public List<DetailItemModel> getItemModels() {
        if (itemModels == null)
            itemModels = new ArrayList<>();
        return itemModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout itemView;
        // Any type other than 1, not just 2, gets a CommentView.
        if (viewType == 1)
            itemView = new CommentDetailHeaderView(parent.getContext());
        else
            itemView = new CommentView(parent.getContext());
        return new CommentDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        // Chooses the binding by the view's class rather than by the row type; the two agree
        // because onCreateViewHolder builds the view from that type.
        if (itemView instanceof CommentDetailHeaderView) {
            ((CommentDetailHeaderView) itemView).setData(itemModels.get(position).getCommentInfo());
        } else if (itemView instanceof CommentView) {
            ((CommentView) itemView).setData(itemModels.get(position).getCommentInfo());
        }
    }

    @Override
    public int getItemCount() {
        return itemModels == null ? 0 : itemModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads itemModels directly; it runs only when there are items, and by then getItemModels
        // has created the list.
        return itemModels.get(position).getType();
    }

    class CommentDetailViewHolder extends RecyclerView.ViewHolder {

        public CommentDetailViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
