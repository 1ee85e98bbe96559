/*
 * Binds each TvItemModel to a list cell with its thumbnail and name, hiding the divider on the
 * first cell and tinting the cell whose play flag is set.
 */
package com.evterio.frequencyroom.page.livelist.tv.programlist;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.frequencyroom.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvRadioPageAdapter extends BaseQuickAdapter<TvItemModel, BaseViewHolder> {
    public TvRadioPageAdapter(int layoutResId, List<TvItemModel> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TvItemModel item) {
        View viewLine = baseViewHolder.getView(R.id.view_line);
        ImageView ivImg = baseViewHolder.getView(R.id.item_list_img);
        TextView tvName = baseViewHolder.getView(R.id.item_list_name);
        FrameLayout frame = baseViewHolder.getView(R.id.item_bg_alpha);

        ImageBinder.bind(ivImg, item.getThumbUrl(), R.drawable.default_img);
        tvName.setText(item.getName());
        // The first cell has nothing before it, so its divider is hidden.
        if (baseViewHolder.getLayoutPosition() == 0) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        // The fragment flips isPlay and calls notifyDataSetChanged; the tint alpha 0x4d is about
        // 30% white, otherwise fully transparent.
        if (item.isPlay()) {
            frame.setBackgroundColor(Color.parseColor("#4dffffff"));
        } else {
            frame.setBackgroundColor(0x00000000);
        }


    }
}
