/*
 * Binds media-account items as round avatars with a nickname and opens the account's detail screen
 * on tap. The list handling matches the other small-picture adapters: getModels creates the list
 * lazily, setModels adopts the first list and appends later ones, and getItemCount returns 0 while
 * it is null. Each bind reads only getMediaNumInfo, so every Model passed in needs one. The click
 * listener builds the Bundle for Router, adding position data only for some authentication labels.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体号政务样式下的适配器
 */
public class SmallPicsGovernmentAdapter extends RecyclerView.Adapter<SmallPicsGovernmentAdapter.SmallViewHolder> {

    /**
     * Null until getModels or setModels runs; getItemCount then returns 0, so binding never
     * touches a null list.
     */
    List<Model> models;

    public List<Model> getModels() {
        if (models == null){
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call keeps the caller's list itself, later calls append to it, and neither
     * notifies the RecyclerView.
     */
    public void setModels(List<Model> models) {
        if (this.models == null){
            this.models = models;
        } else {
            this.models.addAll(models);
        }

    }

    @Override
    public SmallViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = View.inflate(viewGroup.getContext(), R.layout.fehome_commonlist_smallpics_government_item, null);
        SmallViewHolder viewHolder = new SmallViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull SmallViewHolder holder, int position) {
        Model model = models.get(position);

        final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
        // GIF URLs keep their animation via bindGifFromNet. Others are passed through
        // getLoadedImageSize with 640 and clipped to a circle, and both fall back to the tx
        // drawable.
        if (UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.tx);
        } else {
            ImageBinder.bindCircleImage(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 640), R.drawable.tx);
        }
        holder.itemTitle.setText(mediaNumInfo.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The fans id is sent under both keys.
                bundle.putString("MEDIA_NUM_ID", mediaNumInfo.getFansId());
                bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                // IS_ZF_OR_QIYE is "yes" only when the authentication label is one of the two
                // listed values and the position text is non-empty. For example, a matching label
                // with an empty position yields "no" and no POSITION or NICKNAME entries.
                if ("政府".equals(mediaNumInfo.getAuthenticate()) || "企业".equals(mediaNumInfo.getAuthenticate())) {
                    if (TextUtils.isEmpty(mediaNumInfo.getPosition())){
                        bundle.putString("IS_ZF_OR_QIYE","no");
                    }else {
                        bundle.putString("IS_ZF_OR_QIYE","yes");
                        bundle.putString("POSITION", mediaNumInfo.getPosition());
                        bundle.putString("NICKNAME", mediaNumInfo.getNickname());
                    }

                } else {
                    bundle.putString("IS_ZF_OR_QIYE","no");
                }
                Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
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
     * Holds the avatar and nickname views, resolved once per inflated view.
     */
    public class SmallViewHolder extends RecyclerView.ViewHolder {

        private ImageView bigPicImage;
        private TextView itemTitle;

        public SmallViewHolder(@NonNull View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
        }
    }
}
