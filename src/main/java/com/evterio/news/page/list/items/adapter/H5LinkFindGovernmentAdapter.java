/*
 * Binds a list of Model entries to item views that each show an H5 link's thumbnail and name, and
 * opens the link's outer URL on tap. Callers fill the data through setModels or by adding to the
 * list returned by getModels. Neither method notifies the adapter, so the caller must do that
 * after changing data. getItemCount and onBindViewHolder read the same models field, so both paths
 * feed what is drawn.
 */
package com.evterio.news.page.list.items.adapter;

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

public class H5LinkFindGovernmentAdapter extends RecyclerView.Adapter<H5LinkFindGovernmentAdapter.SmallViewHolder> {


    List<Model> models;

    /**
     * Creates the list on first call and keeps it, so items added to the returned list become the
     * adapter's data.
     */
    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call adopts the caller's list itself, so later changes to that list show up here;
     * later calls append instead, and then the argument must not be null because addAll is called
     * on it.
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
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_h5_link_find_government_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        // models is non-null here, because getItemCount returns 0 while it is null. Each Model
        // needs an H5LinkInfo, since its getters are called without a check.
        Model model = models.get(position);
        final H5LinkInfo h5LinkInfo = model.getH5LinkInfo();
        // GIF thumbnails go through the GIF loader and all others through the plain binder, both
        // with default_img as placeholder.
        if (UrlUtils.isGif(h5LinkInfo.getThumbnailUrl())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        } else {
            ImageBinder.bind(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        }

        holder.type.setText(h5LinkInfo.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // h5LinkInfo is final, so the listener opens the item it was bound with; a
                // recycled holder gets a new listener on its next bind.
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
        private TextView type;

        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            type = itemView.findViewById(R.id.type);
        }
    }
}
