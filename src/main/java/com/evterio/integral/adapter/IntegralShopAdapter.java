/*
 * Lists shop items in a RecyclerView, each row showing a thumbnail, a name, a points price and the
 * remaining stock. Tapping a row opens ExchangeDetailActivity with that item. The item travels as
 * a Parcelable in a Bundle under the key "shop". The backing list is adopted by the first setData
 * call and appended to by later calls, and none of these calls notify the view.
 */
package com.evterio.integral.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.integral.ExchangeDetailActivity;
import com.evterio.integral.R;
import com.evterio.integral.model.IntegralShopBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralShopAdapter extends RecyclerView.Adapter<IntegralShopAdapter.IntegralShopViewHolder> {

    private List<IntegralShopBean> data;

    public List<IntegralShopBean> getData() {
        if(data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * The first call keeps the caller's list object as the backing list. Later calls append to it,
     * which also grows that caller's list.
     */
    public void setData(List<IntegralShopBean> data) {
        if(this.data == null){
            this.data = data;
        }else{
            this.data.addAll(data);
        }
    }

    @NonNull
    @Override
    public IntegralShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integral_shop_item,parent,false);
        return new IntegralShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IntegralShopViewHolder holder, int position) {
        IntegralShopBean bean = data.get(position);

        ImageBinder.bind(holder.iv,bean.getThumbnail(),R.drawable.default_img);
        holder.nameTV.setText(bean.getName());
        // Both labels are built from numbers: a score of 500 gives "500 积分", and a num of 3 gives
        // "剩余 3件".
        holder.priceTv.setText(bean.getScore()+" 积分");
        holder.numTv.setText("剩余 "+bean.getNum()+"件");
        // The listener is replaced on every bind and captures the bean for this position. A
        // recycled row therefore opens the item it currently shows, not the one it showed before.
        holder.itemView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("shop",bean);
            ExchangeDetailActivity.launch(view.getContext(),bundle);
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list has been set keeps onBindViewHolder from indexing a null list.
        return data == null ? 0 : data.size();
    }

    /**
     * The fields are private, but the outer adapter can still reach them because this is a nested
     * class.
     */
    public static class IntegralShopViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView iv;
        private TextView nameTV;
        private TextView priceTv;
        private TextView numTv;
        public IntegralShopViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv_integral_shop_item);
            nameTV = view.findViewById(R.id.tv_integral_shop_item_name);
            priceTv = view.findViewById(R.id.price_tv);
            numTv = view.findViewById(R.id.num_tv);
        }
    }
}
