/*
 * Lists hot-selling products in a RecyclerView, binding the name, thumbnail, current and original
 * price and promotion text of each HotSellInfoModel row. Rows come in through setData, which
 * adopts the first list and appends later ones. getData creates an empty list on demand, so
 * callers can clear it before any data arrives. Tapping a row posts a HotSellPv with the product's
 * id, company and name on the default EventBus, then opens the product's address through the
 * market service.
 */
package com.evterio.news.page.hotsell;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.service.IService;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.HotSellInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotSellAdapter extends RecyclerView.Adapter<HotSellAdapter.HotSellViewHolder> {

    private List<HotSellInfoModel> data;


    @Override
    public HotSellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item view gets no layout params from the RecyclerView at
        // this point.
        View view = View.inflate(parent.getContext(), R.layout.fehome_livedetail_hotsell_item, null);
        HotSellViewHolder holder = new HotSellViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HotSellViewHolder holder, int position) {
        HotSellInfoModel model = data.get(position);
        holder.tvTitle.setText(model.getName());
        ImageBinder.bind(holder.icon_pic,model.getThumbnail(),R.drawable.default_img);
        String price = model.getPrice();
        String originalPrice = model.getOriginalPrice();
        String promotionalInfo = model.getPromotionalInfo();
        if (TextUtils.isEmpty(originalPrice)) {
            holder.tvOldPrice.setVisibility(View.GONE);
        } else {
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            holder.tvOldPrice.setText("￥" + originalPrice);
        }

        if (TextUtils.isEmpty(promotionalInfo)) {
            holder.tvDiscount.setVisibility(View.GONE);
        } else {
            holder.tvDiscount.setVisibility(View.VISIBLE);
            holder.tvDiscount.setText("" + promotionalInfo);
        }

        // This check runs last and overrides the two above: an empty price hides the old price and
        // the discount too. For example, a row with no price but an original price of 99 shows
        // neither.
        if (TextUtils.isEmpty(price)) {
            holder.tvOldPrice.setVisibility(View.GONE);
            holder.tvNewPrice.setVisibility(View.GONE);
            holder.tvDiscount.setVisibility(View.GONE);
        } else {
            holder.tvNewPrice.setVisibility(View.VISIBLE);
            holder.tvNewPrice.setText("￥" + price);
        }
        // The listener captures the model bound here, so a click reports the product of this
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketInfo info = new MarketInfo();
                info.url = model.getAddress();
                HotSellPv hotSellPv = new HotSellPv();
                hotSellPv.setAddPv(true);
                hotSellPv.setId(model.getCommodityId());
                hotSellPv.setCompanyId(model.getCompanyId());
                hotSellPv.setName(model.getName());
                EventBus.getDefault().post(hotSellPv);
                IService.getService(IMarket.class).skipActionMarket(v.getContext(), info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero until the first setData or getData call creates the list.
        return data != null ? data.size() : 0;
    }


    /**
     * The first call keeps the caller's list itself as the backing data, and later calls append to
     * it, so paging code must clear through getData to start over. The caller still has to notify
     * the adapter.
     */
    public void setData(List<HotSellInfoModel> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
    }

    public List<HotSellInfoModel> getData() {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        return this.data;
    }

    public class HotSellViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        private TextView tvNewPrice;

        private TextView tvOldPrice;

        private TextView tvDiscount;

        private ImageView icon_pic;

        public HotSellViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.item_hotsell_title);
            tvNewPrice = (TextView) itemView.findViewById(R.id.item_hotsell_new_price);
            tvOldPrice = (TextView) itemView.findViewById(R.id.item_hotsell_old_price);
            tvDiscount = (TextView) itemView.findViewById(R.id.item_hotsell_discount);
            icon_pic = (ImageView) itemView.findViewById(R.id.item_hotsell_pic);
        }
    }


}
