/*
 * Binds a list of live entries to fixed-width thumbnail cells and hides the video icon on
 * whichever entry is flagged selected. setLives keeps the caller's list on the first call and
 * appends on later calls, and neither it nor getLives notifies the view, so callers must refresh
 * it themselves. A tap clears every entry's selected flag, refreshes, then passes the tapped
 * position and entry to the listener. The adapter itself only ever clears flags; setting one to
 * true is left to other code.
 */
package com.evterio.news.page.livedetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.ArrayList;
import java.util.List;

public class LivesAdapter extends RecyclerView.Adapter<LivesAdapter.LiveViewHolder> {

    private List<LiveInfoModel.LivesBean> lives;

    /**
     * Creates an empty list on first use, so callers can add to it; a later setLives then appends
     * into this same list.
     */
    public List<LiveInfoModel.LivesBean> getLives() {
        if(lives == null){
            lives = new ArrayList<>();
        }
        return lives;
    }

    /**
     * The first call keeps the caller's own list object, so later appends change that list too.
     * Nothing filters duplicates, and passing null after the first call makes addAll throw.
     */
    public void setLives(List<LiveInfoModel.LivesBean> lives) {
        if(this.lives == null){
            this.lives = lives ;
        }else{
            this.lives.addAll(lives);
        }
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private ImageView icon_video;

        public LiveViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.picView);
            icon_video = itemView.findViewById(R.id.icon_video);
        }
    }

    @NonNull
    @Override
    public LiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.fehome_livedetail_live_item_layout,null);
        // The parent passed to inflate is null, so no layout params come from XML; each cell is
        // set here to 130dp wide and the parent's full height.
        inflate.setLayoutParams(new ViewGroup.LayoutParams(DPUtils.dp2px(130), ViewGroup.LayoutParams.MATCH_PARENT));
        return new LiveViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveViewHolder holder, final int position) {
        // lives is only null while getItemCount reports 0, so bind is never called then.
        final LiveInfoModel.LivesBean livesBean = lives.get(position);
        if(livesBean.isSelected()){
            holder.icon_video.setVisibility(View.GONE);
        }else{
            holder.icon_video.setVisibility(View.VISIBLE);
        }
        ImageBinder.bind(holder.picView,livesBean.getThumbnail(),R.drawable.default_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are cleared on every entry before the listener runs, so at most the entry
                // the listener marks afterwards stays selected.
                for(LiveInfoModel.LivesBean bean : lives){
                    bean.setSelected(false);
                }
                // This refresh runs before the listener, so if the listener selects an entry it
                // must notify again for that entry's icon to hide.
                notifyDataSetChanged();
                if(listener!=null){
                    listener.onItemOnclick(position,livesBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives != null ? lives.size() : 0;
    }

    public interface OnItemOnClickListener{
        void onItemOnclick(int position, LiveInfoModel.LivesBean livesBean);
    }

    private OnItemOnClickListener listener;
    public void setListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }
}
