/*
 * Shows one published media item as a vertical row and opens its web detail page when tapped. The
 * constructor inflates the row layout and looks up its child views. setData then fills them: an
 * inline video player when the item has videos, otherwise a static thumbnail, plus the author, a
 * relative push time and a view count. Tapping the info area reads the stored item to build an H5
 * detail URL and opens the news detail screen through Router, so setData with a non-null item must
 * come before that tap.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.medianumber.model.MediaNumPublishItemModel;

import java.util.List;

public class ItemShortVideoView extends LinearLayout {
    private ImageView thumbnail;
    private VideoPlayerStandard jz_video;
    private LinearLayout infoLayout;
    private TextView videoTitle;
    private TextView time;
    private TextView likeCount;
    private TextView viewCount;

    /**
     * The item last passed to setData, kept so the info-area click listener can build the detail
     * URL from it; it becomes null after setData(null).
     */
    private MediaNumPublishItemModel data;

    public ItemShortVideoView(@NonNull Context context) {
        this(context, null);
    }

    public ItemShortVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Full width and wrap-content height, so each row spans its list and grows with its
        // content.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as root puts the layout's children directly under this
        // LinearLayout, which is why the findViewById calls below can find them.
        inflate(context, R.layout.mn_detail_item_shortvideo, this);
        jz_video = findViewById(R.id.jz_video);
        thumbnail = findViewById(R.id.thumbnail);
        infoLayout = findViewById(R.id.infoLayout);
        videoTitle = findViewById(R.id.videoTitle);
        time = findViewById(R.id.time);
        likeCount = findViewById(R.id.likeCount);
        viewCount = findViewById(R.id.viewCount);
        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The docid is appended right after the base H5 URL with no separator, and the
                // other fields follow as &-prefixed parameters. Thumbnail, title and author go
                // through Uri.encode so spaces, & or = in them cannot break the query.
                StringBuilder sb = new StringBuilder(CommonApi.getH5MNUrl());
                sb.append(data.getDocid());
                sb.append("&thumbnail=").append(Uri.encode(data.getThumbnail()));
                sb.append("&title=").append(Uri.encode(data.getTitle()));
                sb.append("&source=").append(Uri.encode(data.getAuthor()));
                sb.append("&isNew=").append(data.getIsNew());
                Bundle bundle = new Bundle();
                // The finished URL is handed to the detail screen in the bundle under "load_url".
                bundle.putString("load_url", sb.toString());
                Router.launchNewsDetailActivity(v.getContext(), bundle);
            }
        });
    }

    /**
     * The item is stored even when null, but a null item returns before any view changes, so the
     * row keeps showing whatever the previous item set.
     */
    public void setData(MediaNumPublishItemModel data) {
        this.data = data;
        if (data == null) {
            return;
        }
        String videoUrl = "";
        // The player is shown by default; the else branch below swaps back to the plain thumbnail
        // when there are no videos.
        thumbnail.setVisibility(View.GONE);
        jz_video.setVisibility(View.VISIBLE);
        List<MediaNumPublishItemModel.VideosBean> videos = data.getVideos();
        if (videos != null && videos.size() > 0) {
            // Only the exact suffixes ".gif" and ".GIF" count as animated, so a ".Gif" thumbnail
            // takes the static path. Static images are first run through getLoadedImageSize, with
            // the same argument that the no-video branch uses.
            if (data.getThumbnail().endsWith(".gif") || data.getThumbnail().endsWith(".GIF")) {
                ImageBinder.bindGifFromNet(jz_video.thumbImageView, data.getThumbnail(), 0);
            } else {
                String thumbUrl = ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 3);
                ImageBinder.bind(jz_video.thumbImageView, thumbUrl, R.drawable.default_img);
            }
            //选择第一个有效链接进行播放
            for(int i = 0;i < videos.size(); i++){
                MediaNumPublishItemModel.VideosBean videosBean = videos.get(i);
                // Items from that source play vh5url. All other items prefer httpWan and fall back
                // to previewUrl when httpWan is empty.
                if ("媒体号".equals(data.getSource())) {
                    // 媒体号
                    videoUrl = videosBean.getVh5url();
                } else {
                    if (TextUtils.isEmpty(videosBean.getHttpWan())) {
                        videoUrl = videosBean.getPreviewUrl();
                    } else {
                        videoUrl = videosBean.getHttpWan();
                    }
                }
                // The loop stops at the first non-empty URL. For example, if videos[0] has empty
                // httpWan and previewUrl and videos[1] has httpWan "a", then "a" is played. If
                // every entry is empty, videoUrl stays "" and is still passed to setUp.
                if(!TextUtils.isEmpty(videoUrl)){
                    break;
                }
            }
            // Keeps the player's overlay title to one line, with 10dp margins on the left, right
            // and top inside the player.
            jz_video.titleTextView.setMaxLines(1);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = DPUtils.dp2px(10);
            layoutParams.rightMargin = DPUtils.dp2px(10);
            layoutParams.topMargin = DPUtils.dp2px(10);
            jz_video.titleTextView.setLayoutParams(layoutParams);
            jz_video.setUp(videoUrl, 1,
                    data.getTitle());
        } else {
            // An item with no video list, or an empty one, shows only its thumbnail image; the GIF
            // check and resizing work as in the player branch.
            thumbnail.setVisibility(View.VISIBLE);
            jz_video.setVisibility(View.GONE);
            if (data.getThumbnail().endsWith(".gif") || data.getThumbnail().endsWith(".GIF")) {
                ImageBinder.bindGifFromNet(thumbnail, data.getThumbnail(), 0);
            } else {
                String thumbUrl = ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 3);
                ImageBinder.bind(thumbnail, thumbUrl, R.drawable.default_img);
            }
        }

        // The videoTitle view shows the author, not the title, and is hidden when the author is
        // empty so no blank line is left.
        if (TextUtils.isEmpty(data.getAuthor())) {
            videoTitle.setVisibility(View.GONE);
        } else {
            videoTitle.setVisibility(View.VISIBLE);
            videoTitle.setText(data.getAuthor());
        }

        time.setText(RelativeDateFormat.format(data.getPushtime()));
        viewCount.setText(data.getViewCount() + "看过");
    }
}
