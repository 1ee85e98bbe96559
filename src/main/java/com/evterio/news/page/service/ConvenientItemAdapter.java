/*
 * Binds one service entry into a grid cell: its name goes to the text view, with an empty string
 * in place of null, and Glide loads its thumbnail URL into the icon view.
 */
package com.evterio.news.page.service;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.evterio.news.R;
import com.evterio.news.model.ConvenientBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 便捷服务列表适配器
 */
public class ConvenientItemAdapter extends BaseQuickAdapter<ConvenientBean.DataBean.ResultsBean, BaseViewHolder> {
    public ConvenientItemAdapter(int layoutResId, @Nullable List<ConvenientBean.DataBean.ResultsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvenientBean.DataBean.ResultsBean item) {
        helper.setText(R.id.item_name,item.getName()==null?"":item.getName());
        // Glide is started from the cell's own context, so the request belongs to whatever hosts
        // this RecyclerView.
        Glide.with(helper.itemView.getContext()).load(item.getThumbnailUrl()).into((ImageView)helper.getView(R.id.item_icon));
    }
}
