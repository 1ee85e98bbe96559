/*
 * Shows media accounts as a horizontal row of fixed-width cards, each with a round avatar, a
 * nickname and a subscribe button. onBindViewHolder sizes and spaces each card from the screen
 * width, binds the data, and styles the button from the isFollow field. Taps on the card or the
 * button are passed to an optional CallBack with the bind-time position, and nothing happens while
 * no callback is set. updateStatus writes a new follow state into the model and rebinds that one
 * row, so a caller can report the result of a subscribe action back by that position.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsMediaNumberAdapter extends RecyclerView.Adapter<SmallPicsMediaNumberAdapter.SmallViewHolder> {

    private CallBack callBack;
    /**
     * Null until getModels or setModels runs; getItemCount returns 0 until then.
     */
    List<Model> models;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * Adopts the first list as is and appends later ones; the caller must notify the RecyclerView.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = View.inflate(viewGroup.getContext(), R.layout.fehome_commonlist_smallpics_medianumber_item, null);
        SmallViewHolder viewHolder = new SmallViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final SmallViewHolder holder, final int position) {
        int screenWidth = DPUtils.getScreenWidth(holder.itemView.getContext());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.llItem.getLayoutParams();

        // The first card gets a 16dp left margin, the last gets 10dp left and 16dp right, and the
        // others get 10dp left. With a single item, position 0 takes the first branch, so that
        // card has no right margin.
        if (position == 0) {
            params.leftMargin = DPUtils.dp2px(16);
            params.rightMargin = 0;
        } else if (models.size() - 1 == position) {
            params.leftMargin = DPUtils.dp2px(10);
            params.rightMargin = DPUtils.dp2px(16);
        } else {
            params.leftMargin = DPUtils.dp2px(10);
            params.rightMargin = 0;
        }
        // three items per screen width
        params.width = (screenWidth - DPUtils.dp2px(55)) / 3;
        // Worked example: if the screen width is 1080 and dp2px(55) returns 165, each card is
        // (1080 - 165) / 3 = 305 pixels wide.
        holder.llItem.setLayoutParams(params);


        final Model model = models.get(position);
        final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
        if (UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.tx);
        } else {
            ImageBinder.bindCircleImage(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 640), R.drawable.tx);
        }
        holder.itemTitle.setText(mediaNumInfo.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    // The position is the one captured at bind time, so it stays as given until
                    // this row is bound again.
                    callBack.clickItem(mediaNumInfo, position);
                }
            }
        });
        // Only the exact value "yes" shows the subscribed style; any other value, including null,
        // shows the subscribe style.
        if ("yes".equals(mediaNumInfo.getIsFollow())) {
            holder.itemAttention.setText("已订阅");
            holder.itemAttention.setTextColor(Color.parseColor("#CCCCCC"));
            holder.itemAttention.setBackgroundResource(R.drawable.medianumber_focus_btn_selected_bg);
        } else {
            holder.itemAttention.setText("订阅");
            holder.itemAttention.setTextColor(Color.WHITE);
            holder.itemAttention.setBackgroundResource(R.drawable.medianumber_focus_btn_normal_bg);
        }
        holder.itemAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.clickAttention(model, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (models != null)
            return models.size();
        return 0;
    }


    /**
     * Throws if position is outside the list. Because notifyItemChanged rebinds only this row, the
     * button text, color and background are refreshed from the updated field.
     */
    public void updateStatus(boolean isFollow, int position) {
        models.get(position).getMediaNumInfo().setIsFollow(isFollow ? "yes" : "no");
        notifyItemChanged(position);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView itemAttention;

        public SmallViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.item_ll_media);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            itemAttention = itemView.findViewById(R.id.itemAttention);
        }
    }

    /**
     * The po argument is the bind-time adapter position, which updateStatus accepts back.
     */
    public interface CallBack {
        void clickAttention(Model model, int po);

        void clickItem(MediaNumInfo mediaNumInfo, int po);
    }
}
