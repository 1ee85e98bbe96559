/*
 * Binds one short video cell of a two-column waterfall. The thumbnail is sized from the video's
 * aspect ratio, and the title, author, avatar, play count, like state and read state are filled
 * from the model. setData also collects the short video models of the page's data; a thumbnail
 * click hands them to ShortVideoSession as the play list, with the clicked video's position,
 * before opening the detail screen. The like count and icon arrive later through supportCallback,
 * after each bind has asked for them.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流，短视频
 */
public class WaterFallShortVideoViewHolder extends FrameLayout {



    private ImageView ivThumb;
    private TextView tvTitle;
    private ImageView ivHead;
    private Context context;
    private TextView tvName, tvCount, tvLike;
    private LinearLayout flItem;
    private String src;
    private ShortVideoInfoModel shortVideoInfoModel; // 短视频信息
    private List<ShortVideoInfoModel> videoList; //短视频列表数据
    /**
     * Receives the checkSupport result: shows the like count and picks the liked or unliked icon.
     * The other three callbacks do nothing here.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isLiked, int fabulousCount) {
            tvLike.setText(fabulousCount + "");
            Drawable drawable = getResources().getDrawable(R.mipmap.sv_shortvideo_item_unlikecount_icon);
            if (isLiked) {
                drawable = getResources().getDrawable(R.mipmap.sv_shortvideo_item_likecount_icon);
            }
            tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        @Override
        public void addSupportSuccess(int likeCount) {

        }

        @Override
        public void cancelSupportSuccess(int disLikeCount) {

        }

        @Override
        public void failed(boolean like) {

        }
    };

    public WaterFallShortVideoViewHolder(@NonNull Context context) {
        this(context, null);
    }

    public WaterFallShortVideoViewHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.sv_shortvideo_list_item_layout, this);
        flItem = findViewById(R.id.fl_short_video);
        ivThumb = findViewById(R.id.imageView);
        ivHead = findViewById(R.id.userHeader);
        tvTitle = findViewById(R.id.videoTitle);
        tvName = findViewById(R.id.userName);
        tvCount = findViewById(R.id.playCount);
        tvLike = findViewById(R.id.likeCount);
        videoList = new ArrayList<>();
        setListener();
    }

    private void setListener() {
        ivThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                   // Does nothing until a model with src "1" has been bound.
                   if (shortVideoInfoModel != null) {
                       ShortVideoSession.getInstance().setPlayList(videoList);
                       // The position is found by matching docid; if no entry matches,
                       // setCurrentPosition is not called.
                       for (int i = 0; i < videoList.size(); i++) {
                           if (shortVideoInfoModel.getDocid().equals(videoList.get(i).getDocid())) {
                               ShortVideoSession.getInstance().setCurrentPosition(i);
                               break;
                           }
                       }
                       Bundle bundle =  new Bundle();
                       bundle.putInt("my_pageno", -1);
                       ShortVideoDetailTabActivity.launch(v.getContext(), shortVideoInfoModel.getUserid(), "1", bundle);
                       // Marks the video read in the model, on screen and in ScanUtils, matching
                       // the check setData makes on each bind.
                       shortVideoInfoModel.setScan(true);
                       tvTitle.setTextColor(getContext().getResources().getColor(R.color.mc_color_888888));
                       ScanUtils.getInstance().addScan(shortVideoInfoModel.getDocid());
                   }
            }
        });
    }

    /**
     * Two-column waterfall short video cell. videoList is rebuilt on each call from the src "1"
     * models of dataList.
     */
    public void setData(Model model, List<Model> dataList, int position, boolean haveBanner) {
        // Rebuilt from scratch each call, keeping dataList's order, so the list handed over on
        // click matches the current page data.
        videoList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            if ("1".equals(dataList.get(i).getSrc())) {
                videoList.add(dataList.get(i).getShortVideoInfoModel());
            }
        }
        src = model.getSrc();
        if ("1".equals(src)) {
            //短视频数据
            shortVideoInfoModel = model.getShortVideoInfoModel();
            if (shortVideoInfoModel != null) {
                // Width and height come from the first video entry; 0 stands for unknown and gives
                // a square thumbnail.
                float width = 0, height = 0;
                List<ShortVideoInfoModel.VideosBean> videosBeanList = shortVideoInfoModel.getVideos();
                if (videosBeanList != null && videosBeanList.size() > 0) {
                    width = videosBeanList.get(0).getWidth();
                    height = videosBeanList.get(0).getHeight();
                }
                // Half of the screen width less 18 dp. On a 1080 px screen where 18 dp is 54 px,
                // itemWidth is 513, and a 720 by 1280 video gets a height of 513 * 1280 / 720 =
                // 912.
                int itemWidth = (DPUtils.getScreenWidth(context) - DPUtils.dp2px(18)) / 2;
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) ivThumb.getLayoutParams();
                linearLayoutParams.width = itemWidth;
                if (width == 0 || height == 0) {
                    linearLayoutParams.height = itemWidth;
                } else {
                    linearLayoutParams.height = (int) (itemWidth * height / width);
                }
                ivThumb.setLayoutParams(linearLayoutParams);
                // The tag holds the position last bound into this view. When a recycled view
                // arrives for another position, its old image is cleared before the new one is
                // bound.
                Object obj = ivThumb.getTag(R.id.news_image_tag);
                if (obj != null) {
                    if (((Integer)obj).intValue() != position) {
                        ImageBinder.clear(ivThumb);
                    }
                }
                // GIF thumbnails go through the animated loader and other thumbnails through the
                // normal one, both with default_img as placeholder.
                if (UrlUtils.isGif(shortVideoInfoModel.getThumbnail())) {
                    ImageBinder.bindGifFromNet(ivThumb, shortVideoInfoModel.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(ivThumb, shortVideoInfoModel.getThumbnail(), R.drawable.default_img);
                }
                String userName;
                // Official content shows the author; any other content type shows the source. An
                // empty name clears the text.
                if ("official".equals(shortVideoInfoModel.getContentType())) {
                    userName = shortVideoInfoModel.getAuthor();
                } else {
                    userName = shortVideoInfoModel.getSource();
                }
                if (!TextUtils.isEmpty(userName)) {
                    tvName.setText(userName);
                } else {
                    tvName.setText("");
                }
                tvTitle.setText(shortVideoInfoModel.getTitle() + "");
                ImageBinder.bindCircleImage(ivHead, shortVideoInfoModel.getAuthorThumbnail(), R.mipmap.app_icon);

                int choiceness = 0;
                // A negative pv is shown as 0.
                if (shortVideoInfoModel.getPv() >= 0) {
                    choiceness = shortVideoInfoModel.getPv();
                }
                tvCount.setText(choiceness + "");

                ivThumb.setTag(R.id.news_image_tag, position);

                // The answer arrives in supportCallback, which updates tvLike.
                IService.getService(IInteract.class).checkSupport(shortVideoInfoModel.getDocid(), supportCallback);

                // Read state is taken from ScanUtils on each bind and written back into the model,
                // replacing whatever flag it carried.
                boolean isScan = ScanUtils.getInstance().isScan(shortVideoInfoModel.getDocid());
                shortVideoInfoModel.setScan(isScan);
                if (isScan) {
                    tvTitle.setTextColor(getContext().getResources().getColor(R.color.mc_color_888888));
                } else {
                    tvTitle.setTextColor(getContext().getResources().getColor(R.color.mc_color_1A1A1A));
                }

            }
        }
    }
}
