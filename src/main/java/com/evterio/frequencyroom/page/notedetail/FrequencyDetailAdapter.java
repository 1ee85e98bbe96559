/*
 * Feeds a RecyclerView with one post header followed by comment rows. Each row's view type comes
 * from its FrequencyDetailShowModel: 0 builds a FrequencyDetailHeaderView, anything else builds a
 * NoteItemView. Binding fills the view from the model at that position. type and status are set by
 * the owning fragment and passed to comment rows and to the comment detail screen.
 */
package com.evterio.frequencyroom.page.notedetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.frequencyroom.model.FrequencyDetailShowModel;
import com.evterio.frequencyroom.page.comment.NewCommentDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class FrequencyDetailAdapter extends RecyclerView.Adapter {

    private List<FrequencyDetailShowModel> itemModels;
    private String labelId;
    private String type;
    private String commentType;
    private int status;

    /**
     * Creates the list on first access, so callers can clear or add to it before any list has been
     * set.
     */
    public List<FrequencyDetailShowModel> getItemModels() {
        if(itemModels==null)
            itemModels = new ArrayList<>();
        return itemModels;
    }

    public void setItemModels(List<FrequencyDetailShowModel> itemModels) {
        this.itemModels = itemModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LinearLayout itemView = null;
        if(viewType==0)
            itemView = new FrequencyDetailHeaderView(parent.getContext());
        else
            itemView = new NoteItemView(parent.getContext());
        return new FrequencyDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        View itemView = holder.itemView;
        // The view class chosen in onCreateViewHolder decides the branch. For example, with [type
        // 0, type 1], position 0 binds the header and position 1 a comment.
        if(itemView instanceof  FrequencyDetailHeaderView){
            ((FrequencyDetailHeaderView)itemView).setData(itemModels.get(position).getPostModel());
            labelId = itemModels.get(position).getPostModel().getPostId();
            commentType = itemModels.get(position).getPostModel().getType();
        }else if(itemView instanceof  NoteItemView){
            NoteItemView noteItemView = (NoteItemView)itemView;
            final CommentInfo commentInfo = itemModels.get(position).getCommentInfo();
            // The adapter-wide type from setType is passed to every comment row.
            noteItemView.setCommentData(commentInfo, type);
            noteItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment is serialised to JSON and opened with the "comment" tag and the
                    // status from setStatus.
                    String postModelJson = JSON.toJSONString(commentInfo);
                    NewCommentDetailActivity.launch(v.getContext(), postModelJson, "comment",status);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing binds before data arrives.
        return itemModels==null?0:itemModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-zero type renders as a comment row. A type 0 model must carry a PostModel, or
        // the header bind fails.
        return itemModels.get(position).getType();
    }

    public void setType(String type) {
        this.type = type;
    }

    class FrequencyDetailViewHolder extends  RecyclerView.ViewHolder{

        public FrequencyDetailViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
