/*
 * Binds each ShortVideoInfoModel to a program_adapter_item row in a BaseQuickAdapter list. Each
 * row shows a 1-based index, the title, the push time and a playing GIF, and has setGone applied
 * to its play-count block.
 */
package com.evterio.news.page.audio.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProgramAdapter extends BaseQuickAdapter<ShortVideoInfoModel, BaseViewHolder> {
    public ProgramAdapter(List<ShortVideoInfoModel> data) {
        super(R.layout.program_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShortVideoInfoModel content) {
        // The number shown is the layout position plus one, so the row at position 0 reads "1".
        baseViewHolder.setText(R.id.tv_program_index, "" + (baseViewHolder.getLayoutPosition() + 1));
        baseViewHolder.setText(R.id.tv_program_name, content.getTitle());
        baseViewHolder.setGone(R.id.ll_program_playcount, false);
        baseViewHolder.setText(R.id.tv_program_time, content.getPushTime());
        ImageView gvPlayingIcon = baseViewHolder.getView(R.id.gv_playing_icon);
        ImageBinder.bindLocalGif(gvPlayingIcon, R.drawable.playing_icon, R.drawable.playing_icon);
        // The GIF is bound on every row but is visible only where the item's isPlaying returns
        // true.
        gvPlayingIcon.setVisibility(content.isPlaying() ? View.VISIBLE : View.GONE);
    }
}
