/*
 * Binds each category group into a row that shows the group name above a three-column grid of its
 * service entries. Each bind builds a fresh ConvenientItemAdapter over the group's list. Tapping
 * an entry copies its outer URL and name into a SkipData, which JumpUtils.jumpFormModel then uses
 * to open the target.
 */
package com.evterio.news.page.service;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.SkipData;
import com.evterio.news.R;
import com.evterio.news.model.ConvenientBean;
import com.evterio.news.model.ConvententPeopleModel;
import com.evterio.news.utils.JumpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 便捷服务列表适配器
 */
public class ConvenientAdapter extends BaseQuickAdapter<ConvententPeopleModel, BaseViewHolder> {
    public ConvenientAdapter(int layoutResId, @Nullable List<ConvententPeopleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvententPeopleModel item) {
        helper.setText(R.id.top_name,item.name);
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.item_recycler);
        // A new layout manager and nested adapter are created on every bind, so a recycled row
        // never keeps the previous group's entries.
        recyclerView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 3));
        ConvenientItemAdapter mAdapter = new ConvenientItemAdapter(R.layout.item_conbenient_list,item.list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //便民服务跳转
                ConvenientBean.DataBean.ResultsBean bean = item.list.get(position);
                SkipData skipData = new SkipData();
                skipData.srcLink = bean.getOuterUrl();
                skipData.title = bean.getName();
                JumpUtils.jumpFormModel(view.getContext(),skipData, false);

            }
        });


    }
}
