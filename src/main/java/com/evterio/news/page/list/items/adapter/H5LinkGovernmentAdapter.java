/*
 * Binds Model entries to item views showing an H5 link's thumbnail, name and remark, and opens the
 * link's outer URL with its name as title on tap. Data enters through setModels, which adopts the
 * first list and appends to it afterwards, or through the list returned by getModels. The caller
 * must notify the adapter after either, as neither method does. onBindViewHolder reads the
 * H5LinkInfo of each Model and sets every view state on each bind, because holders are reused
 * across positions.
 */
package com.evterio.news.page.list.items.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.Model;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class H5LinkGovernmentAdapter extends RecyclerView.Adapter<H5LinkGovernmentAdapter.SmallViewHolder> {


    List<Model> models;

    /**
     * Lazily creates the list, so a caller can add items to the returned list directly.
     */
    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * When no list is held yet the caller's list object is kept as is; otherwise its items are
     * appended, which needs a non-null argument.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_h5_link_government_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        // Safe only for positions below getItemCount, which is 0 while models is null.
        Model model = models.get(position);
        final H5LinkInfo h5LinkInfo = model.getH5LinkInfo();
        if (UrlUtils.isGif(h5LinkInfo.getThumbnailUrl())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        } else {
            ImageBinder.bind(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        }
        // Both branches set visibility because a recycled holder may still carry GONE from an item
        // with an empty name; the remark check below works the same way.
        if (TextUtils.isEmpty(h5LinkInfo.getName())) {
            holder.type.setVisibility(View.GONE);
        } else {
            holder.type.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(h5LinkInfo.getRemark())) {
            holder.itemTitle.setVisibility(View.GONE);
        } else {
            holder.itemTitle.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a null or empty name leaves an empty,
        // gone label.
        holder.type.setText(h5LinkInfo.getName());
        holder.itemTitle.setText(h5LinkInfo.getRemark());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title passed on is the name, not the remark, so an item with only a remark
                // opens with an empty title.
                SkipData skipData = new SkipData();
                skipData.srcLink = h5LinkInfo.getOuterUrl();
                skipData.title = h5LinkInfo.getName();
                JumpUtils.jumpFormModel(v.getContext(), skipData, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }


    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView type;

        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            type = itemView.findViewById(R.id.type);
        }
    }
}
