/*
 * Shows a list of team members in a RecyclerView, where each row's item view is a
 * WishTeamMemberViewHolder view wrapped in the plain inner ViewHolder. setMemberList replaces the
 * contents and refreshes the whole list at once.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.newtimes_center.page.model.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class WishTeamLeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TeamMemberInfo> dataList = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WishTeamMemberViewHolder viewHolder = new WishTeamMemberViewHolder(parent.getContext());
        return new ViewHolder(viewHolder);
    }

    /**
     * The cast works because onCreateViewHolder always makes the item view a
     * WishTeamMemberViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((WishTeamMemberViewHolder)holder.itemView).setMemberInfo(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * memberList must be non-null, since isEmpty is called on it; an empty list leaves the adapter
     * with no rows.
     */
    public void setMemberList(List<TeamMemberInfo> memberList){
        dataList.clear();
        if(!memberList.isEmpty()){
            dataList.addAll(memberList);
        }
        notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
