/*
 * Shows topic thumbnails in a horizontal row and turns the row into an endless carousel when the
 * cards are wider in total than the screen. setDataList supplies both the items and the Context
 * that sumItemCount needs to read the screen width, so it must run before the RecyclerView asks
 * for getItemCount. In endless mode getItemCount reports Integer.MAX_VALUE and onBindViewHolder
 * maps each position back into the real list with a modulo. Taps go to an optional CallBack;
 * nothing happens while none is set.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;

import java.util.List;

public class TopicItemHorizontalPictureViewAdapter extends RecyclerView.Adapter<TopicItemHorizontalPictureViewAdapter.ItemHoriPicsViewHolder> {

    private List<TopicInfoModel> models;
    private CallBack callBack;
    private Context context;
    /**
     * Replaces the stored context on every call. The first list is kept as is and later lists are
     * appended. Nothing notifies the RecyclerView here.
     */
    public void setDataList(Context context,List<TopicInfoModel> models){
        this.context = context;
        if (this.models == null) {
           this.models = models;
        } else {
            this.models.addAll(models);
        }
    }
    @Override
    public ItemHoriPicsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = View.inflate(viewGroup.getContext(), R.layout.fehome_commonlist_horipic_topicitem_layout,null);
        ItemHoriPicsViewHolder viewHolder = new ItemHoriPicsViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull final ItemHoriPicsViewHolder holder, int position) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.containerLayout.getLayoutParams();
        // Only the first card gets a 16dp left margin, and every card gets a 16dp right margin, so
        // the gap between cards is 16dp.
        if(position == 0){
            params.leftMargin = DPUtils.dp2px(16);
        }else{
            params.leftMargin = DPUtils.dp2px(0);
        }
        params.rightMargin = DPUtils.dp2px(16);
        holder.containerLayout.setLayoutParams(params);
        final TopicInfoModel model;
        // in endless mode the position wraps around the real list
        if(getItemCount() == Integer.MAX_VALUE){
            // Example: with 3 topics, position 7 binds models.get(7 % 3), which is item 1.
            model = models.get(position%models.size());
        }else{
            model = models.get(position);
        }
        if(UrlUtils.isGif(model.getThumbnailUrl())){
            ImageBinder.bindGifFromNet(holder.picView , model.getThumbnailUrl(), R.drawable.default_img);
        }else{
            ImageBinder.bind(holder.picView , ImageSizeUtils.getLoadedImageSize(model.getThumbnailUrl(), 640), R.drawable.default_img);
        }
        holder.topicTitle.setText(model.getName());
        // The title text is set but the view is always hidden.
        holder.topicTitle.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if(callBack != null){
                // In endless mode this is the raw position, which can exceed the list size; the
                // model passed alongside it is already the wrapped item.
                callBack.clickItem(model, position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return sumItemCount();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    public static class ItemHoriPicsViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private TextView topicTitle;
        private RelativeLayout containerLayout;

        public ItemHoriPicsViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.picView);
            topicTitle = itemView.findViewById(R.id.topicTitle);

            containerLayout = itemView.findViewById(R.id.containerLayout);
        }
    }
    // endless scrolling when the items don't fit on one screen
    private int sumItemCount(){
        // Endless mode starts when 146dp times the item count exceeds the screen width. For
        // example, if dp2px(146) returns 438 on a 1080-wide screen, 3 items (1314) loop while 2
        // items (876) do not. An empty or null list returns 0.
        int screenWidth = DPUtils.getScreenWidth(context);
        int count = models == null? 0:models.size();
        int itemWidth = DPUtils.dp2px(146);
        if(itemWidth*count>screenWidth){
            return Integer.MAX_VALUE;
        }else{
            return count;
        }

    }
    public interface CallBack {
        void clickItem(TopicInfoModel model, int po);
    }

}
