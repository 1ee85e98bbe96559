/*
 * Shows a list of Model entries as one of two custom views chosen by each entry's source.
 * getItemViewType returns 3 for source "3" and 1 otherwise, onCreateViewHolder builds the matching
 * view, and onBindViewHolder casts itemView back to that type and hands it the data. Unlike its
 * sibling adapters, setModels here replaces the list instead of appending. The isClear flag is
 * passed to every short-video bind.
 */
package com.evterio.news.page.list.items.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.WaterFallShortVideoViewHolder;
import com.evterio.news.page.list.items.WaterFallTopicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemWaterFallAdapter extends RecyclerView.Adapter<ItemWaterFallAdapter.ViewHoler> {

    private List<Model> models;
    /**
     * Set through setClear and read on each short-video bind, so a change reaches views only when
     * they are bound again.
     */
    private boolean isClear;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * A null argument is ignored and the current list kept; no change notification is sent.
     */
    public void setModels(List<Model> models) {
        if (models != null) {
            this.models = models;
        }
    }

    public void setClear(boolean clear) {
        isClear = clear;
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // 1: short video, 3: topic
        switch (viewType) {
            case 1:
                view = new WaterFallShortVideoViewHolder(parent.getContext());
                break;
            case 3:
                view = new WaterFallTopicViewHolder(parent.getContext());
                break;
            default:
                view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
                break;
        }

        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, int position) {
        Model model = models.get(position);
        // The casts below hold because onCreateViewHolder built exactly that view class for the
        // same view type; any other type, bound to the placeholder layout, gets no data.
        switch (holder.getItemViewType()) {
            case 1:
                // The short-video view receives the whole list and its position along with the
                // model.
                WaterFallShortVideoViewHolder shortVideoViewHolder = (WaterFallShortVideoViewHolder) holder.itemView;
                shortVideoViewHolder.setData(model, models, position, isClear);
                break;
            case 3:
                WaterFallTopicViewHolder topicViewHolder = (WaterFallTopicViewHolder) holder.itemView;
                topicViewHolder.setData(model, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose source is null or anything but "3", e.g. "1" or "2", maps to type 1.
        if (models != null) {
            Model model = models.get(position);
            if ("3".equals(model.getSrc())) {
                return 3;
            } else {
                return 1;
            }
        }
        // Only reached with a null list, where getItemCount is 0, so no position is asked for in
        // practice.
        return -1;
    }

    public class ViewHoler extends RecyclerView.ViewHolder {
        public ViewHoler(View itemView) {
            super(itemView);
        }
    }
}
