/*
 * Binds image-and-text posts to RecyclerView rows with the same media logic as ImageTextAdapter
 * but a different item layout. It also shows a role label taken from the post's identity when one
 * is present. Each row gets avatar, name, time and optional text, then one media area: a fitted
 * image for one image, a nine-grid preview for several, or a 16:9 video cover when there are no
 * images but a thumbnail exists. ImageTextNewFragment owns an instance, fills it through getDatas
 * and setDatas, and calls notifyDataSetChanged after each page.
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

public class ImageTextNewAdapter extends RecyclerView.Adapter<ImageTextNewAdapter.ImageTextViewHolder> {

    /**
     * Null until first filled; getItemCount returns 0 in that state, so onBindViewHolder is not
     * reached with a null list.
     */
    private List<ImageTextInfoModel> datas;
    /**
     * Context given at construction; it provides the screen width for the video cover and starts
     * the player screen.
     */
    private Context context;

    public ImageTextNewAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the XML root's layout params are dropped and none are set here;
        // RecyclerView then supplies its layout manager's default params.
        View view = View.inflate(parent.getContext(), R.layout.fehome_live_detail_pictext_new_item, null);
        return new ImageTextViewHolder(view);
    }

    public class ImageTextViewHolder extends RecyclerView.ViewHolder{

        TextView mName;
        ImageView mUserPic;
        TextView mTime;
        //主播标签
        TextView mTvRoomMaster;

        TextView mContent;
        NineGridView mGridView;
        SingleFitterImageView oneImage;
        FrameLayout flVideo;
        RoundedImageView videoImage;

        public ImageTextViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.user_name);
            mTime = itemView.findViewById(R.id.update_time);
            mTvRoomMaster = itemView.findViewById(R.id.tv_room_master);

            mUserPic = itemView.findViewById(R.id.user_pic);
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

        model.getContent();
        String identity = model.getIdentity();
        // The label is filled and shown only for a non-empty identity and hidden otherwise, so a
        // recycled row never keeps another author's label.
        if(!TextUtils.isEmpty(identity)){
            holder.mTvRoomMaster.setVisibility(View.VISIBLE);
            holder.mTvRoomMaster.setText(identity);
        } else {
            holder.mTvRoomMaster.setVisibility(View.GONE);
        }

        // Text visibility is set in both branches because holders are reused across rows with and
        // without text.
        if (TextUtils.isEmpty(model.getContent())) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(model.getContent());
        }
        JZVideoPlayerStandard.setVideoImageDisplayType(0);

        List<String> images = model.getImages();
        List<ImageInfo> list = new ArrayList<>();
        // The checks run in order: exactly one image, then several images, then a video thumbnail,
        // then nothing. Each branch sets all three media visibilities so nothing from a recycled
        // row stays visible.
        if (images != null && images.size() == 1) {
            holder.flVideo.setVisibility(View.GONE);
            holder.mGridView.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.VISIBLE);
            // Only the first URL is passed to updateWH; the ImageInfo list is not used in this
            // branch.
            holder.oneImage.updateWH(images.get(0));
        } else if (images != null && images.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.flVideo.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.GONE);
            for(String image : images) {
                ImageInfo imageInfo = new ImageInfo();
                // GIF thumbnails keep the original URL, while other images request a 640 size
                // through getLoadedImageSize. The preview always opens the original URL.
                if (UrlUtils.isGif(image)) {
                    imageInfo.setThumbnailUrl(image);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image, 640));
                }
                imageInfo.setBigImageUrl(image);
                list.add(imageInfo);
            }
            // A fresh adapter per bind ties the grid to this row's list instead of one left on a
            // reused holder.
            holder.mGridView.setAdapter(new NineGridViewClickAdapter(holder.itemView.getContext(), list));
        } else if (model.getLiveVideos() != null && !TextUtils.isEmpty(model.getLiveVideos().getThumbUrl())) {
            holder.flVideo.setVisibility(View.VISIBLE);
            holder.mGridView.setVisibility(View.GONE);
            holder.oneImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.videoImage.getLayoutParams();
            // The width is the screen width less 14dp per side, and the height is 9/16 of that.
            // For example, a 720px screen with dp2px(14)=28 gives 664 wide and 664*9/16=373 high
            // after integer truncation.
            lp.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14.0F) * 2;
            lp.height = lp.width * 9 / 16;
            holder.videoImage.setLayoutParams(lp);
            ImageBinder.bind(holder.videoImage, model.getLiveVideos().getThumbUrl(), R.drawable.default_img);
            holder.videoImage.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Playback is stopped everywhere before the player screen opens with
                            // the post's video URL under VIDEO_URL.
                            JZVideoPlayer.releaseAllVideos();
                            Bundle bundle = new Bundle();
                            bundle.putString("VIDEO_URL", model.getLiveVideos().getUrl());
                            Router.launchPlayerStandardActivity(context, bundle);
                        }
                    });
        } else {
            // A post with neither images nor a thumbnail hides every media area.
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
     * Creates the list on demand, so the fragment can clear it even before the first page has been
     * stored.
     */
    public List<ImageTextInfoModel> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * The first call keeps the given list object as the backing list, and every later call
     * appends. This is why the fragment clears through getDatas before adding page 1.
     */
    public void setDatas(List<ImageTextInfoModel> datas) {
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
    }

}
