/*
 * Shows a row of feedback tags, each as a TextView whose selected state mirrors its model. A tap
 * passes the tapped model to the ClickItem set by the screen. That screen changes the select flags
 * in the list returned by getDataList and then refreshes the adapter.
 */
package com.evterio.usercenter.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.TagInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback tag chips: each shows its label and whether it is the chosen one; a tap is handed
 * to {@link ClickItem}, which does the choosing.
 */
public class FeedBackTagAdapter extends RecyclerView.Adapter<FeedBackTagAdapter.TagHolder> {

    /**
     * Receives the tapped tag's model itself, so flag changes made on it show up at the next bind.
     */
    public interface ClickItem {
        void onClickItem(TagInfoModel data);
    }

    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 before any data is set. setDataList keeps the given list
     * itself, not a copy.
     */
    private List<TagInfoModel> dataList = new ArrayList<>();
    private ClickItem clickItem;

    public FeedBackTagAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<TagInfoModel> dataList) {
        this.dataList = dataList;
        // The whole list is redrawn, because the new list may differ in length.
        notifyDataSetChanged();
    }

    public List<TagInfoModel> getDataList() {
        return dataList;
    }

    public void setClickItem(ClickItem clickItem) {
        this.clickItem = clickItem;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.uc_feedback_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        // Final so the click listener below uses the model of this binding. Holders are reused, so
        // the listener is replaced on every bind.
        final TagInfoModel tag = dataList.get(position);
        holder.tag.setText(tag.getLabel());
        holder.tag.setSelected(tag.isSelect());
        holder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a ClickItem, taps do nothing.
                if (clickItem != null) {
                    clickItem.onClickItem(tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        TagHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
