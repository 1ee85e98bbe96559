/*
 * Lists preview videos in a RecyclerView and tracks which row is marked as playing. Clicking a row
 * that has a video URL posts a VideoPlayEvent on the default EventBus. It then moves the play flag
 * from the previously clicked row to this one and redraws both rows; a row without a URL shows a
 * toast instead. `setData` adopts the first list it gets and appends later ones. `getData` creates
 * an empty list on demand so callers can clear it.
 */
package com.evterio.news.page.preview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.PreviewInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {
    private List<PreviewInfoModel> data;
    /**
     * -1 means no row has been clicked yet; otherwise it holds the index of the row last marked
     * playing.
     */
    private int currentPosition = -1;

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_livedetail_preview_item, null);
        PreviewViewHolder previewViewHolder = new PreviewViewHolder(view);
        return previewViewHolder;
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, final int position) {
        final PreviewInfoModel info = data.get(position);
        holder.title.setText(info.getName());
        holder.time.setText(info.getCtime());
        ImageBinder.bind(holder.icon_pic, info.getThumbURL(), R.drawable.default_img);
        // The icon is taken from the model's play flag on every bind, so recycled holders show the
        // state of their current item.
        if (info.isPlay()) {
            holder.playVideo.setImageResource(R.drawable.jz_pause_normal);
        } else {
            holder.playVideo.setImageResource(R.drawable.jz_play_normal);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty or null video URL only a toast saying the play address is invalid
                // appears, and the play flags stay as they were.
                if (TextUtils.isEmpty(info.getVh5url())) {
                    ToastUtils.show("播放地址失效！");
                } else {
                    VideoPlayEvent playBackEvent = new VideoPlayEvent();
                    playBackEvent.imgUrl = info.getThumbURL();
                    playBackEvent.videoPath = info.getVh5url();
                    playBackEvent.title = info.getName();
                    EventBus.getDefault().post(playBackEvent);
                    updatePalyStatus(position);
                }

            }
        });
    }

    /**
     * Moves the play flag to the clicked row. For example, with currentPosition 2 and a click on
     * row 5, row 2 is set false and redrawn with payload "false", then row 5 is set true and
     * redrawn with "true", and currentPosition becomes 5. Clicking the same row again skips the
     * reset and only re-marks it.
     */
    private void updatePalyStatus(int position) {
        if (currentPosition == -1) {
            currentPosition = position;
        } else {
            // The size check stops a stale index from reaching past the end after the list has
            // been cleared and refilled with fewer items.
            if (currentPosition != position && currentPosition < data.size()) {
                data.get(currentPosition).setPlay(false);
                notifyItemChanged(currentPosition, "false");
            }
        }
        data.get(position).setPlay(true);
        notifyItemChanged(position, "true");
        currentPosition = position;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * The first call keeps the caller's list object itself. Later calls append after resetting the
     * incoming items' flags. The caller must notify the adapter afterwards. Once getData has
     * created a list, every later call takes the append path.
     */
    public void setData(List<PreviewInfoModel> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            // 新加入的条目播放状态设置成false
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setPlay(false);
            }
            this.data.addAll(data);
        }
    }

    /**
     * Creating the list here lets callers call clear() on the result even before any data has
     * arrived.
     */
    public List<PreviewInfoModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private ImageView icon_pic;
        private ImageView playVideo;

        public PreviewViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            icon_pic = itemView.findViewById(R.id.icon_pic);
            playVideo = itemView.findViewById(R.id.icon_video);
        }
    }
}
