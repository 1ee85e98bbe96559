/*
 * Shows CollectionModel items as CollectionItemView rows and opens a detail screen when a row is
 * tapped. Each bind stores the model as the row's tag, and one shared click listener reads it back
 * and picks the target by the model's type. The list is created lazily by getData and extended by
 * setData, so the fragment clears it through getData and then appends each loaded page.
 */
package com.evterio.usercenter.collection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.router.Router;
import com.evterio.usercenter.model.CollectionModel;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter {

    private ArrayList<CollectionModel> data;

    public ArrayList<CollectionModel> getData() {
        if (data == null) data = new ArrayList<>();
        return data;
    }

    /**
     * When no list exists yet, this keeps the given list itself; otherwise it appends that list's
     * items. Once getData has created the list, every call appends, e.g. 10 items then 10 more
     * give 20 rows.
     */
    public void setData(ArrayList<CollectionModel> data) {
        if (this.data == null) this.data = data;
        else this.data.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CollectionItemView itemView = new CollectionItemView(parent.getContext());
        return new CollectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.itemView instanceof CollectionItemView) {
            CollectionItemView view = (CollectionItemView) holder.itemView;
            view.setData(data.get(position));
            view.setOnClickListener(onClickListener);
            // The tag carries the model to the shared click listener, which has no position of its
            // own.
            view.setTag(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder {

        CollectionViewHolder(View view) {
            super(view);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                CollectionModel model = (CollectionModel) tag;
                // Types other than the three below open nothing. The cloud and video types pass
                // the followed id as DOC_ID, and the live type passes it as LIVE_ID.
                String key = model.getType();
                if ("CLOUDTYPE".equals(key)) {
                    String id = model.getBeFollowedId();
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", id);
                    Router.launchMediaNumNewsActivity(v.getContext(), bundle, false);
                } else if ("LIVETYPE".equals(key)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("LIVE_ID", model.getBeFollowedId());
                    Router.launchLiveDetailActivity(v.getContext(), bundle, false);
                } else if ("VIDEO".equals(key)) {
                    String id = model.getBeFollowedId();
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", id);
                    Router.launchVideodetailActivity(v.getContext(), bundle, false);
                }
            }
        }
    };
}
