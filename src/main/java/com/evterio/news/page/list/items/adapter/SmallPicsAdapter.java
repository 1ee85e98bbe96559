/*
 * Fills a list of picture cards from mixed Model items, choosing a topic, live-room or
 * media-account layout from the item's src value. getModels and setModels manage the backing list,
 * getItemCount reports its size, and onBindViewHolder reads the sub-model that matches src. For
 * each item it binds the image and title, then installs a click listener that opens the matching
 * screen. SmallViewHolder looks up the card's views once per inflated view, so each bind only sets
 * their state. getLiveStatus picks the status label text for live items.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.news.page.live.VerticalLiveActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallPicsAdapter extends RecyclerView.Adapter<SmallPicsAdapter.SmallViewHolder> {

    /**
     * Backing list, created lazily by getModels or set by setModels; a null list makes
     * getItemCount return 0, so onBindViewHolder never runs against it.
     */
    List<Model> models;

    /**
     * Creates an empty list on first access so callers can add to it directly; this also makes the
     * adapter non-empty only once items are added to that list.
     */
    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call keeps the caller's list itself rather than a copy, so later appends also
     * change the caller's list. Later calls append, so a null argument then throws. Nothing
     * notifies the RecyclerView here, so the caller has to refresh it.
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
        View view = View.inflate(viewGroup.getContext(), R.layout.fehome_commonlist_smallpics_item, null);
        SmallViewHolder viewHolder = new SmallViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final SmallViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so the list is non-null here.
        final Model model = models.get(position);
        String src = model.getSrc();
        // For src values other than "2", "3", "4" and "5" nothing is bound, so a recycled holder
        // keeps the image, texts and click listener of the item it last showed.
        if ("3".equals(src) || "4".equals(src)) {
            final TopicInfoModel topicInfoModel = model.getTopicInfoModel();
            // GIF thumbnails are bound from the raw URL. Other URLs are first passed through
            // ImageSizeUtils.getLoadedImageSize with 640.
            if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), 640), R.drawable.default_img);
            }
            holder.flAlpha.setVisibility(View.GONE);
            holder.tvType.setVisibility(View.GONE);
            // The type label text is still set per src even though the label was just hidden.
            if ("3".equals(src)) {
                holder.tvType.setText("专题");
            } else {
                holder.tvType.setText("栏目");
            }
            holder.itemTitle.setVisibility(View.GONE);
            holder.tvTopicTitle.setVisibility(View.VISIBLE);
            holder.tvTopicTitle.setText(topicInfoModel.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The audio check runs before the outer-URL check, so an audio topic always
                    // opens AudioProgramActivity, even when it has an outer URL.
                    if ("audio".equals(topicInfoModel.getSpecialType()) || "audio".equals(topicInfoModel.getWordMarkType())) {
                        String audioId = topicInfoModel.get_id();
                        String thumbnailUrl = topicInfoModel.getThumbnailUrl();
                        String topName = topicInfoModel.getName();
                        String topDesc = topicInfoModel.getRemark();
                        AudioProgramActivity.launch(view.getContext(), audioId, thumbnailUrl, topName, topDesc, "3".equals(src));
                        return;
                    }

                    // With no outer URL the topic's own detail page opens. The last argument is
                    // the sub-special count, which is 0 when that list is null.
                    if (TextUtils.isEmpty(topicInfoModel.getOuterUrl())) {
                        TopicDetailActivity.launch(view.getContext(), topicInfoModel.get_id(), topicInfoModel.getUserName(),
                                topicInfoModel.getCuserId(), topicInfoModel.getCompanyId(), topicInfoModel.getName(),
                                topicInfoModel.getRemark(), "", "3".equals(src), topicInfoModel.getSubSpecial() == null ? 0 : topicInfoModel.getSubSpecial().size());
                    } else {
                        // With an outer URL, the topic fields are copied into a SkipData and
                        // JumpUtils decides where to go.
                        SkipData skipData = new SkipData();
                        skipData.srcLink = topicInfoModel.getOuterUrl();
                        skipData.title = topicInfoModel.getName();
                        skipData.imageUrl = topicInfoModel.getThumbnailUrl();
                        skipData.userName = topicInfoModel.getUuserName();
                        skipData.userId = topicInfoModel.getCuserId();
                        skipData.companyId = topicInfoModel.getCompanyId();
                        JumpUtils.jumpFormModel(view.getContext(), skipData, false);
                    }
                }
            });
        } else if ("2".equals(src)) {
            final LiveInfoModel liveInfoModel = model.getLiveInfoModel();
            if (UrlUtils.isGif(liveInfoModel.getListImg())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, liveInfoModel.getListImg(), R.drawable.default_img);
            } else {
                ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 640), R.drawable.default_img);
            }
            holder.flAlpha.setVisibility(View.GONE);
            holder.itemTitle.setVisibility(View.GONE);
            holder.tvTopicTitle.setVisibility(View.VISIBLE);
            holder.tvType.setVisibility(View.GONE);
            holder.tvTopicTitle.setText(liveInfoModel.getRoomName());
            // The label text is computed on each bind from the current time, so rebinding the same
            // item later can give a different label.
            holder.tvType.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String type = liveInfoModel.getType();
                    if ("stream".equals(type)) {
                        String isVerticalScreen = liveInfoModel.getIsVerticalScreen();
                        // Any value other than null, empty or "no" selects the vertical player.
                        // For example "yes" opens VerticalLiveActivity, while "no" opens
                        // LiveDetailActivity.
                        if (isVerticalScreen != null && !TextUtils.isEmpty(isVerticalScreen) && !"no".equals(isVerticalScreen)) {
                            VerticalLiveActivity.launchActivity(view.getContext(), liveInfoModel.get_id());
                        } else {
                            LiveDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                        }
                    } else if ("H5".equals(type)) {
                        SkipData skipData = new SkipData();
                        skipData.srcLink = liveInfoModel.getH5url();
                        skipData.title = liveInfoModel.getRoomName();
                        JumpUtils.jumpFormModel(view.getContext(), skipData, false);
                    } else if ("imgText".equals(type)) {
                        LiveImageDetailActivity.launch(view.getContext(), liveInfoModel.get_id());
                    }
                }
            });
        } else if ("5".equals(src)) {
            final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
            if (UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 640), R.drawable.default_img);
            }
            // This branch leaves flAlpha and tvType untouched, so their visibility comes from
            // whatever item the holder showed before.
            holder.itemTitle.setVisibility(View.VISIBLE);
            holder.tvTopicTitle.setVisibility(View.GONE);
            holder.itemTitle.setText(mediaNumInfo.getNickname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The same fans id is sent under both keys.
                    bundle.putString("MEDIA_NUM_ID", mediaNumInfo.getFansId());
                    bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                    Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
                }
            });
        }
    }

    /**
     * The checks run in order: the now-versus-start check wins whenever it holds, the
     * end-versus-now check is tried next, and the live label is the fallback when neither holds.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String now = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(now, startTime)) {
            return "预告";
        } else if (UtilsTools.compareTwoTime(endTime, now)) {
            return "回看";
        }
        return "直播中";
    }

    @Override
    public int getItemCount() {
        if (models != null)
            return models.size();
        return 0;
    }

    /**
     * Resolves the card's five child views once per inflated view. Any of them that the layout
     * lacks would be null and fail on first use in onBindViewHolder.
     */
    public class SmallViewHolder extends RecyclerView.ViewHolder {

        private ImageView bigPicImage;
        private TextView itemTitle;
        private FrameLayout flAlpha;
        private TextView tvType;
        private TextView tvTopicTitle;

        public SmallViewHolder(@NonNull View itemView) {
            super(itemView);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            flAlpha = itemView.findViewById(R.id.fl_alpha);
            tvType = itemView.findViewById(R.id.type);
            tvTopicTitle = itemView.findViewById(R.id.item_topic_title);
        }
    }
}
