/*
 * Binds image-and-text posts to RecyclerView rows. Each row shows the author's avatar, name, time
 * and optional text, then at most one of three media areas chosen from the post's data. A post
 * with exactly one image uses a single fitted image view, and two or more images fill a nine-grid
 * whose cells open a preview. A post with no images but a live-video thumbnail shows a 16:9 cover
 * that launches a player screen on tap. The owner fills rows through getDatas and setDatas and
 * must call a notify method itself, since neither method does.
 */
package com.evterio.news.page.imgtext;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ImageTextInfoModel;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageTextAdapter extends RecyclerView.Adapter<ImageTextAdapter.ImageTextViewHolder> {

    /**
     * Backing list that stays null until setDatas or getDatas runs; getItemCount reports 0
     * meanwhile, so no row is bound against a null list.
     */
    private List<ImageTextInfoModel> datas;
    /**
     * Supplies the screen width when sizing the video cover and is the launch context for the
     * player screen.
     */
    private Context context;

    public ImageTextAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the XML root's layout params are not applied; the next line
        // sets full width and content height instead.
        View view = View.inflate(parent.getContext(), R.layout.fehome_live_detail_pictext_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ImageTextViewHolder(view);
    }

    public class ImageTextViewHolder extends RecyclerView.ViewHolder{

        TextView mName;
        ImageView mUserPic;
        TextView mTime;
        TextView mContent;
        NineGridView mGridView;
        SingleFitterImageView oneImage;
        FrameLayout flVideo;
        RoundedImageView videoImage;

        public ImageTextViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.user_name);
            mUserPic = itemView.findViewById(R.id.user_pic);
            mTime = itemView.findViewById(R.id.update_time);
            mContent = itemView.findViewById(R.id.content);
            mGridView = itemView.findViewById(R.id.nineGrid);
            oneImage = itemView.findViewById(R.id.oneImage);
            flVideo = itemView.findViewById(R.id.fl_video);
            videoImage = itemView.findViewById(R.id.videoImage);
        }
    }

    @Override
    public void onBindViewHolder(ImageTextViewHolder holder, int position) {
        ImageTextInfoModel model = datas.get(position);
        ImageBinder.bindCircleImage(holder.mUserPic, model.getPortrait(), R.drawable.febase_user_head);
        holder.mName.setText(model.getName());
        holder.mTime.setText(model.getCtime());
        // Empty or null text hides the view, and the else branch must set VISIBLE again because a
        // recycled holder may still be GONE from an earlier row.
        if (TextUtils.isEmpty(model.getContent())) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(model.getContent());
        }
        JZVideoPlayerStandard.setVideoImageDisplayType(0);
        List<String> images = model.getImages();
        List<ImageInfo> list = new ArrayList<>();
        // Exactly one media area is shown per row, and every branch sets all three visibilities so
        // a recycled holder drops the previous row's media. Images take priority over video: a
        // post with both shows only its images.
        if (images != null && images.size() == 1) {
            holder.flVideo.setVisibility(View.GONE);
            holder.mGridView.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.VISIBLE);
            // The single image URL goes straight to updateWH, so the list built above stays empty
            // in this branch.
            holder.oneImage.updateWH(images.get(0));
        } else if (images != null && images.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.flVideo.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.GONE);
            for(String image : images) {
                ImageInfo imageInfo = new ImageInfo();
                // GIF URLs are used unchanged as thumbnails, and other URLs go through
                // getLoadedImageSize with 640. The full URL is always kept as the big image for
                // the preview.
                if (UrlUtils.isGif(image)) {
                    imageInfo.setThumbnailUrl(image);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image, 640));
                }
                imageInfo.setBigImageUrl(image);
                list.add(imageInfo);
            }
            // A new grid adapter is built on every bind, so the grid shows this row's images
            // rather than those of a recycled row.
            holder.mGridView.setAdapter(new NineGridViewClickAdapter(holder.itemView.getContext(), list));
        } else if (model.getLiveVideos() != null && !TextUtils.isEmpty(model.getLiveVideos().getThumbUrl())) {
            holder.flVideo.setVisibility(View.VISIBLE);
            holder.mGridView.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.videoImage.getLayoutParams();
            // The cover spans the screen width minus 14dp on each side, at 16:9. For example, a
            // 1080px screen with dp2px(14)=42 gives 1080-84=996 wide and 996*9/16=560 high,
            // because integer division drops the .25.
            lp.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14.0F) * 2;
            lp.height = lp.width * 9 / 16;
            holder.videoImage.setLayoutParams(lp);
            ImageBinder.bind(holder.videoImage, model.getLiveVideos().getThumbUrl(), R.drawable.default_img);
            holder.videoImage.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Playing videos are released before the player screen opens; that
                            // screen receives the video URL under the VIDEO_URL key.
                            JZVideoPlayer.releaseAllVideos();
                            Bundle bundle = new Bundle();
                            bundle.putString("VIDEO_URL", model.getLiveVideos().getUrl());
                            Router.launchPlayerStandardActivity(context, bundle);
                        }
                    });
        } else {
            // With no images and no video thumbnail, only the header and text remain.
            holder.flVideo.setVisibility(View.GONE);
            holder.mGridView.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    /**
     * Lazily creates an empty list, so callers can clear or read it before any data has arrived.
     */
    public List<ImageTextInfoModel> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * The first call adopts the caller's list object itself as the backing store, and later calls
     * append to it. Replacing the rows therefore needs a clear through getDatas first.
     */
    public void setDatas(List<ImageTextInfoModel> datas) {
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
    }

}
