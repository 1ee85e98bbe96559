/*
 * Shows report reasons in a RecyclerView, one inflated text row per ReportBean, and passes the
 * bean of a tapped row to the registered ItemClick. setDataList replaces the whole list and
 * redraws every row.
 */
package com.evterio.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons of the report dialog, one text row each; a tap hands the reason to the ItemClick.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before any data arrives; setDataList stores the caller's
     * list reference, so later edits to that list appear only after another notify.
     */
    private List<ReportBean> dataList = new ArrayList<>();
    private ItemClick itemClick;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<ReportBean> dataList) {
        this.dataList = dataList;
        // The whole list is swapped, so every visible row is rebound rather than animated item by
        // item.
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.febase_report_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bean is captured per bind, so a recycled row gets a new listener that reports the
        // bean now at its position, not the one it showed before.
        final ReportBean bean = dataList.get(position);
        holder.tvName.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClick is read at tap time, so setItemClick may come before or after the
                // data, and a tap with no listener set does nothing.
                if (itemClick != null) {
                    itemClick.onClickItem(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_report_name);
        }
    }

    public interface ItemClick {
        void onClickItem(ReportBean bean);
    }
}
