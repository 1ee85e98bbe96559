/*
 * Shows a horizontal strip of LiveInfoModel entries, each with a picture and a status label, and
 * reports taps through an optional CallBack. setDataList must run before the list is laid out,
 * because it supplies the context that sumItemCount uses to read the screen width. When the items
 * together are wider than the screen, getItemCount reports Integer.MAX_VALUE and onBindViewHolder
 * wraps each position into the real list, so the strip scrolls without end. getLiveStatus compares
 * the current time with each entry's start and end times to pick the label.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;

import java.util.List;

public class LiveItemHorizontalPictureViewAdapter extends RecyclerView.Adapter<LiveItemHorizontalPictureViewAdapter.ItemHoriPicsViewHolder> {

    public interface CallBack {
        public void clickItem(LiveInfoModel liveInfoModel, int index);
    }

    private List<LiveInfoModel> models;
    /**
     * Only used to read the screen width in sumItemCount.
     */
    private Context context;
    private CallBack callBack;

    /**
     * The first list is adopted by reference and later lists are appended; no notification is
     * sent, and the context is replaced on every call.
     */
    public void setDataList(Context context, List<LiveInfoModel> models) {
        this.context = context;
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public ItemHoriPicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_horipic_live_item_layout, null);
        return new ItemHoriPicsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHoriPicsViewHolder holder, int position) {
        // The cast requires the container's parent in the item layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.containerLayout.getLayoutParams();
        if (position == 0) {
            layoutParams.leftMargin = DPUtils.dp2px(16);
        } else {
            layoutParams.leftMargin = DPUtils.dp2px(0);
        }
        // Every item gets a 16dp right margin and only position 0 a 16dp left margin, so gaps
        // between items and both ends are all 16dp; in endless mode only the very first position
        // gets the left margin.
        layoutParams.rightMargin = DPUtils.dp2px(16);
        holder.containerLayout.setLayoutParams(layoutParams);

        final LiveInfoModel liveInfoModel;
        // endless scrolling: wrap the position around the real list
        if (getItemCount() == Integer.MAX_VALUE) {
            // For example, with 3 models position 7 maps to index 1, and position 3 back to index
            // 0.
            int realPosition = position % models.size();
            liveInfoModel = models.get(realPosition);
        } else {
            liveInfoModel = models.get(position);
        }
        if (UrlUtils.isGif(liveInfoModel.getListImg())) {
            ImageBinder.bindGifFromNet(holder.picView, liveInfoModel.getListImg(), R.drawable.default_img);
        } else {
            // Non-GIF URLs go through getLoadedImageSize with 640 first; GIF URLs are loaded
            // unchanged.
            ImageBinder.bind(holder.picView, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 640), R.drawable.default_img);
        }
        holder.liveTitle.setText(liveInfoModel.getRoomName());
        holder.liveType.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));
        // The room name is set but the title view is hidden on every bind, so only the picture and
        // status label show.
        holder.liveTitle.setVisibility(View.GONE);
        // The index passed is the adapter position, which in endless mode can be far larger than
        // the list size.
        holder.itemView.setOnClickListener(view -> {
            if (callBack != null) {
                callBack.clickItem(liveInfoModel, position);
            }
        });
    }

    /**
     * Picks one of three labels from two calls to compareTwoTime: first with (now, start),
     * returning the first label on true; only on false, a second call with (end, now) chooses
     * between the other two. The label is computed at bind time and is not refreshed until the
     * item is bound again.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String nowTime = UtilsTools.getCurrentTime();
        boolean isEarly = UtilsTools.compareTwoTime(nowTime, startTime);
        if (isEarly) {
            return "预告";
        } else {
            boolean isLive = UtilsTools.compareTwoTime(endTime, nowTime);
            if (isLive) {
                return "回看";
            } else {
                return "直播中";
            }
        }
    }

    @Override
    public int getItemCount() {
        return sumItemCount();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    // items wider than the screen in total scroll endlessly
    private int sumItemCount() {
        // Called from getItemCount and so from every bind; a null list gives 0 items.
        int width = DPUtils.getScreenWidth(context);
        int count = models == null ? 0 : models.size();
        int itemWidth = DPUtils.dp2px(146);
        // For example, if the screen is 1080px and dp2px(146) gives 438px, 2 items need 876px and
        // return 2, while 3 items need 1314px and switch to endless mode.
        if (itemWidth * count > width) {
            return Integer.MAX_VALUE;
        }
        return count;
    }

    public static class ItemHoriPicsViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout containerLayout;
        private ImageView picView;
        private TextView liveTitle;
        private TextView liveType;

        public ItemHoriPicsViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.containerLayout);
            picView = itemView.findViewById(R.id.picView);
            liveTitle = itemView.findViewById(R.id.liveTitle);
            liveType = itemView.findViewById(R.id.type);
        }
    }
}
