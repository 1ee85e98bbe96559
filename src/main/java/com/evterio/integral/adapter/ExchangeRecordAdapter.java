/*
 * Shows exchange records in a RecyclerView, with one row per bean showing its remark, time and
 * thumbnail. A single list backs the adapter. setData either adopts that list or appends to it,
 * getData creates it lazily, and onBindViewHolder reads it by position. setData does not notify
 * the RecyclerView, so the caller refreshes the view after changing the data.
 */
package com.evterio.integral.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.integral.R;
import com.evterio.integral.model.ExchangeRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordAdapter extends RecyclerView.Adapter<ExchangeRecordAdapter.ExchangeRecordViewHolder>{

    private List<ExchangeRecordBean> data;

    public List<ExchangeRecordBean> getData() {
        if(data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * On the first call the passed list itself becomes the backing list, so later appends also
     * grow the caller's list. Later calls add the new elements to the end: a 10-item page after a
     * 20-item page leaves 30 rows.
     */
    public void setData(List<ExchangeRecordBean> data) {
        if(this.data == null){
            this.data = data;
        }else{
            this.data.addAll(data);
        }
    }

    @NonNull
    @Override
    public ExchangeRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exchange_recorder_item,parent,false);
        return new ExchangeRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExchangeRecordViewHolder holder, int position) {
        ExchangeRecordBean bean = data.get(position);
        holder.nameTv.setText(bean.getRemark());
        holder.timeTv.setText(bean.getCtime());
        ImageBinder.bind(holder.thumbnailIv,bean.getThumbnail(), R.drawable.default_img);
    }

    @Override
    public int getItemCount() {
        // Before any setData or getData call the list is null, so zero rows are reported and
        // onBindViewHolder never indexes a null list.
        return data == null ? 0 : data.size();
    }

    public static class ExchangeRecordViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnailIv;
        public TextView nameTv;
        public TextView timeTv;

        public ExchangeRecordViewHolder(View view){
            super(view);
            thumbnailIv = view.findViewById(R.id.thumb_iv);
            nameTv = view.findViewById(R.id.title_tv);
            timeTv = view.findViewById(R.id.time_tv);
        }
    }
}
