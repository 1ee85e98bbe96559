/*
 * Feeds a RecyclerView from a list of FrequencyShowModel rows. Type 0 rows become a header view
 * bound to the module, and type 1 rows become a normal view bound to a post. The view holder only
 * wraps the item view, and binding picks the setter by checking the item view's class.
 */
package com.evterio.frequencyroom.page.room;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.frequencyroom.model.FrequencyShowModel;

import java.util.ArrayList;
import java.util.List;

public class FrequencyRoomAdapter extends RecyclerView.Adapter {

    List<FrequencyShowModel> showModelList;

    /**
     * A null argument drops the list reference, so getItemCount returns 0. A non-null list is
     * appended to the current contents rather than replacing them.
     */
    public void setShowModelList(List<FrequencyShowModel> list) {
        if (list == null)
            this.showModelList = list;
        else {
            getShowModelList().addAll(list);
        }
    }

    public List<FrequencyShowModel> getShowModelList() {
        if (showModelList == null)
            showModelList = new ArrayList<>();

        return showModelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = null;
        // Only types 0 and 1 produce a view.
        if (viewType == 0) {
            view = new FrequencyRoomHeaderView(parent.getContext());
        } else if (viewType == 1) {
            view = new FrequencyRoomNormalView(parent.getContext());
        }
        return new FrequencyRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (view instanceof FrequencyRoomHeaderView) {
            ((FrequencyRoomHeaderView) view).setData(showModelList.get(position).moduleModel);
        } else if (view instanceof FrequencyRoomNormalView) {
            ((FrequencyRoomNormalView) view).setData(showModelList.get(position).getPostModel());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type that FrequencyRoomApi stored on the row (0 for the header, 1 for a
        // post), and onCreateViewHolder uses it to choose the view class.
        return showModelList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return showModelList == null ? 0 : showModelList.size();
    }

    public class FrequencyRoomViewHolder extends RecyclerView.ViewHolder {

        public FrequencyRoomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
