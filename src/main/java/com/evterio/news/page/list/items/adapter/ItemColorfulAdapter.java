/*
 * Shows a list of MediaNumInfo accounts, each with an avatar, nickname and followed count, and
 * opens the account's detail screen through Router on tap. setModels adopts the first list and
 * appends later lists to it, while getModels lazily creates the list. Neither notifies the
 * adapter, so the caller has to after changing data. Each bind sets the image, text, visibility
 * and click listener afresh, so reused holders show nothing from their previous item.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemColorfulAdapter extends RecyclerView.Adapter<ItemColorfulAdapter.ColorfulViewHolder> {

    private List<MediaNumInfo> mediaNumInfos;

    /**
     * The returned list is the adapter's own, so adding to it changes what is shown.
     */
    public List<MediaNumInfo> getModels() {
        if (mediaNumInfos == null) {
            mediaNumInfos = new ArrayList<>();
        }
        return mediaNumInfos;
    }

    /**
     * The first list is kept by reference; after that items are appended, which requires datas to
     * be non-null.
     */
    public void setModels(List<MediaNumInfo> datas) {
        if (this.mediaNumInfos == null) {
            this.mediaNumInfos = datas;
        } else {
            this.mediaNumInfos.addAll(datas);
        }
    }

    @Override
    public ColorfulViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_colorful_view_layout, null);
        return new ColorfulViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ColorfulViewHolder holder, int position) {
        // getItemCount returns 0 while the list is null, so this get only runs on a held list.
        MediaNumInfo mediaNumInfo = mediaNumInfos.get(position);
        // With an empty thumbnail the default image is shown.
        if (!TextUtils.isEmpty(mediaNumInfo.getThumbnail())) {
            // Only the exact suffixes ".gif" and ".GIF" count; a mixed case such as ".Gif" is
            // bound as a normal image.
            if (mediaNumInfo.getThumbnail().endsWith(".gif") || mediaNumInfo.getThumbnail().endsWith(".GIF")) {
                // GIFs get placeholder 0 rather than default_img.
                ImageBinder.bindGifFromNet(holder.masterImage, mediaNumInfo.getThumbnail(), 0);
            } else {
                ImageBinder.bind(holder.masterImage, mediaNumInfo.getThumbnail(), R.drawable.default_img);
            }
        } else {
            holder.masterImage.setImageResource(R.drawable.default_img);
        }
        holder.masterName.setText(mediaNumInfo.getNickname());
        // Only the lower count view is used; the top one is hidden on every bind so a reused
        // holder never shows both.
        holder.focusCountTop.setVisibility(View.GONE);
        holder.focusCount.setVisibility(View.VISIBLE);
        // String concatenation turns the followed count into text and adds a fixed suffix; a null
        // count would print as "null" before the suffix.
        holder.focusCount.setText(mediaNumInfo.getVolumeOfFollowed()+"粉丝");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bundle keys carry the same getFansId value.
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", mediaNumInfo.getFansId());
                bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaNumInfos == null ? 0 : mediaNumInfos.size();
    }

    public class ColorfulViewHolder extends RecyclerView.ViewHolder {

        private ImageView masterImage;
        private TextView masterName;
        private TextView focusCountTop;
        private TextView focusCount;

        public ColorfulViewHolder(View itemView) {
            super(itemView);
            masterImage = itemView.findViewById(R.id.masterImage);
            masterName = itemView.findViewById(R.id.masterName);
            focusCountTop = itemView.findViewById(R.id.fansCount1);
            focusCount = itemView.findViewById(R.id.fansCount);
        }
    }
}
