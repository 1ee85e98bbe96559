/*
 * Shows a points history in a RecyclerView, with one row per bean showing its remark, time and a
 * signed score. Data handling follows the same pattern as the exchange record adapter. setData
 * adopts the first list it is given and appends later ones, getData creates the list lazily, and
 * neither of them notifies the view.
 */
package com.evterio.integral.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.integral.R;
import com.evterio.integral.model.IntegralDetailBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailAdapter extends RecyclerView.Adapter<IntegralDetailAdapter.IntegralDetailViewHolder>{

    private List<IntegralDetailBean> data;

    public List<IntegralDetailBean> getData() {
        if(data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * The first list passed becomes the backing list itself. Later pages are appended to it, so 20
     * rows followed by a 10-row page give 30 rows.
     */
    public void setData(List<IntegralDetailBean> data) {
        if(this.data == null){
            this.data = data;
        }else{
            this.data.addAll(data);
        }
    }

    @NonNull
    @Override
    public IntegralDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integral_detail_item,parent,false);
        return new IntegralDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IntegralDetailViewHolder holder, int position) {
        IntegralDetailBean bean = data.get(position);
        holder.nameTv.setText(bean.getRemark());
        holder.timeTv.setText(bean.getCtime());
        int score = bean.getScore();
        int operateType = bean.getOperateType();
        // The sign comes from operateType, not from the score. A score of 20 shows as "+20" for
        // type 1 and as "-20" for type -1. Any other type leaves scoreTv untouched, so a recycled
        // row keeps the text it last showed.
        if(operateType == 1){
            holder.scoreTv.setText("+"+score);
        }else if(operateType == -1){
            holder.scoreTv.setText("-"+score);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding is never attempted before data exists.
        return data == null ? 0 : data.size();
    }

    public static class IntegralDetailViewHolder extends RecyclerView.ViewHolder{

        public TextView nameTv;
        public TextView timeTv;
        public TextView scoreTv;

        public IntegralDetailViewHolder(View view){
            super(view);
            nameTv = view.findViewById(R.id.title_tv);
            timeTv = view.findViewById(R.id.time_tv);
            scoreTv = view.findViewById(R.id.score_tv);
        }
    }
}
