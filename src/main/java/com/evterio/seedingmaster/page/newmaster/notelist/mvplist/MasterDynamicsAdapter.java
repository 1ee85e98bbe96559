/*
 * Binds a list of circle posts into RecyclerView rows through the BaseQuickAdapter template. The
 * owning screen supplies the layout, the post list, a display mode and which like flag to use, and
 * may register an image-tap callback. A full bind runs convert, which fills the author, time,
 * text, media, like, comment and top-marker views for one DynamicInfo. A bind with a non-empty
 * payload list skips convert and only refreshes the like-count text. The video preview is sized by
 * setVideoWH, either directly or after an async size lookup.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.seedingmaster.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MasterDynamicsAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    /**
     * Display mode: 1 and 2 hide the title block on every row. Mode 1 also replaces the top marker
     * with the circle name, and keeps the top decoration on the first row.
     */
    private int masterType = 0;
    /**
     * Chooses the liked-state source: true reads item.isLiked(), false reads item.isCheckFlag().
     */
    private boolean isNewLike = true;
    /**
     * Called with the tapped post when its single image or its grid is clicked; while null, image
     * taps do nothing.
     */
    private ImageClick imageClick;

    public MasterDynamicsAdapter(int layoutId, List<DynamicInfo> notes, int dataType, boolean isNewLikeData) {
        super(layoutId, notes);
        masterType = dataType;
        isNewLike = isNewLikeData;
    }

    /**
     * Partial-bind path: when RecyclerView passes payloads, only the like label is refreshed, so
     * the rest of the row does not rebind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions, List<Object> payloads) {
        super.onBindViewHolder(holder, positions, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, positions);
        } else {
            DynamicInfo info = null;
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case 0:
                    // Adapter positions include header rows, so the header count is subtracted to
                    // get the data index; with one header, position 3 maps to item 2.
                    info = getItem(positions- getHeaderLayoutCount());
                    break;
                case BaseQuickAdapter.HEADER_VIEW:
                    break;
                case BaseQuickAdapter.LOADING_VIEW:
                    break;
                case BaseQuickAdapter.FOOTER_VIEW:
                    break;
                case BaseQuickAdapter.EMPTY_VIEW:
                    break;
                default:
                    info = getItem(positions- getHeaderLayoutCount());
                    break;
            }
            // Header, loading, footer and empty rows leave info null and are not touched.
            if (null != info) {
                String likeString;
                // A count of zero or less shows a fixed label instead of a number, the same rule
                // convert uses.
                if(info.getSupport() <= 0) {
                    likeString = "点赞";
                } else {
                    likeString = info.getSupport() + "";
                }
                holder.setText(R.id.like, likeString);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicInfo item) {
        // In other modes the title block appears only on the first data row, found by subtracting
        // the header count.
        if (masterType == 1 || masterType == 2) {
            helper.getView(R.id.item_ll_title).setVisibility(View.GONE);
        } else {
            if (helper.getAdapterPosition() - getHeaderLayoutCount() == 0) {
                helper.getView(R.id.item_ll_title).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.item_ll_title).setVisibility(View.GONE);
            }
        }

        View view = helper.getView(R.id.item_top_decoration);
        // Uses the raw adapter position, so the decoration is hidden only on the very first row,
        // and in mode 1 it stays visible there too.
        if (helper.getAdapterPosition() == 0 && masterType != 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        View adminImage = helper.getView(R.id.adminImage);
        DynamicInfo.UserBean user = item.getUser();
        // A post with a user object takes the avatar and name from it and shows the admin badge
        // only when identity is 1. Without one, it falls back to the post's author fields and
        // hides the badge.
        if(user != null) {
            if(user.getIdentity() == 1) {
                adminImage.setVisibility(View.VISIBLE);
            } else {
                adminImage.setVisibility(View.GONE);
            }
            ImageBinder.bindCircleImage((ImageView)helper.getView(R.id.thumbnail), user.getThumbnail(), R.drawable.tx);
            helper.setText(R.id.name, user.getName());
        } else {
            ImageBinder.bindCircleImage((ImageView)helper.getView(R.id.thumbnail), item.getAuthorThumbnail(), R.drawable.tx);
            helper.setText(R.id.name, item.getAuthor());
            adminImage.setVisibility(View.GONE);
        }
        helper.setText(R.id.time, RelativeDateFormat.format(item.getPushtime()));

        TextView expandTip = helper.getView(R.id.expandTip);
        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        View videoLayout = helper.getView(R.id.videoLayout);
        ImageView videoImage1 = helper.getView(R.id.videoImage1);
        ImageView videoImage2 = helper.getView(R.id.videoImage2);
        SingleFitterImageView oneImage = helper.getView(R.id.oneImage);
        JZVideoPlayerStandard.setVideoImageDisplayType(0);

        if (!TextUtils.isEmpty(item.getSrcontent())) {
            helper.getView(R.id.content).setVisibility(View.VISIBLE);
            ((TextView)helper.getView(R.id.content)).setMaxLines(Integer.MAX_VALUE);
            helper.setText(R.id.content, item.getSrcontent());
            // The line count is only valid after layout, so the check is posted to run once the
            // view has been measured.
            helper.getView(R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    // Text of 10 or more lines is collapsed to 3 and the expand tip is shown.
                    // Shorter text stays whole and the tip is hidden.
                    if (((TextView)helper.getView(R.id.content)).getLineCount() >= 10) {
                        expandTip.setVisibility(View.VISIBLE);
                        ((TextView)helper.getView(R.id.content)).setMaxLines(3);
                    }else {
                        expandTip.setVisibility(View.GONE);
                    }
                }

            });
        } else {
            helper.getView(R.id.content).setVisibility(View.GONE);
        }

        int imageSize = item.getImageCount();
        int seriesSize = item.getVideoCount();
        // Both counts at zero hide every media view up front. The image and video branches below
        // then pick at most one media view to show.
        if(imageSize == 0 && seriesSize == 0) {//没有图片和视频，隐藏视图
            nineGridView.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }

        List<DynamicInfo.VideosBean> series = item.getVideos();
        List<DynamicInfo.Image> images = item.getImages();
        // Media priority: exactly one image uses the single fitted view, two or more use the
        // nine-grid, and videos are used only when there are no images.
        if(images != null && images.size() == 1) {//只有一张图片
            oneImage.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            oneImage.updateWH(images.get(0).getIurl());
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    if(imageClick != null) {
                        imageClick.onClick(item);
                    }
                }
            });
        } else if(images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);

            // Each image URL serves as both the thumbnail and the full-size preview.
            for (DynamicInfo.Image image : images) {
                ImageInfo info = new ImageInfo();
                if(UrlUtils.isGif(image.getIurl())) {
                    info.setThumbnailUrl(image.getIurl());
                } else {
                    info.setThumbnailUrl(image.getIurl());
                }
                info.setBigImageUrl(image.getIurl());
                imageInfo.add(info);
            }
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(helper.itemView.getContext(), imageInfo);
            nineGridViewClickAdapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    if(imageClick != null) {
                        imageClick.onClick(item);
                    }
                }
            });
            nineGridView.setAdapter(nineGridViewClickAdapter);
        } else if(series != null && series.size() > 0) {
            nineGridView.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            // Only the first video drives the preview.
            String imageurl = item.getVideos().get(0).getVthumburl();
            int width = item.getVideos().get(0).getWidth();
            int height = item.getVideos().get(0).getHeight();
            // With no thumbnail URL, the size stored on the post is used directly. Otherwise
            // ImageBinder measures the image and setVideoWH runs in its callback, possibly after
            // this method returns.
            if(TextUtils.isEmpty(imageurl)) {
                setVideoWH(helper.itemView.getContext(), videoImage1, videoImage2, imageurl, width, height);
            } else {
                ImageBinder.getImageWH(helper.itemView, imageurl, width, height, new ImageBinder.GetWHListener() {
                    @Override
                    public void getWHSuccess(int width, int height) {
                        setVideoWH(helper.itemView.getContext(), videoImage1, videoImage2, imageurl, width, height);
                    }
                });
            }
        } else {
            nineGridView.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }

        String likeString;
        String commentString;
        if(item.getSupport() <= 0) {
            likeString = "点赞";
        } else {
            likeString = item.getSupport() + "";
        }
        if(item.getCommentNum() <= 0) {
            commentString = "评论";
        } else {
            commentString = item.getCommentNum() + "";
        }
        helper.setText(R.id.like, likeString);
        helper.setText(R.id.comment_size, commentString);

        boolean isCheck = item.isCheckFlag();
        // The row's liked state comes from the source picked by isNewLike.
        if(isNewLike ? item.isLiked() : isCheck) {//选中
            helper.setImageResource(R.id.likeImage, R.drawable.base_icon_like_select);
        } else {//未选中
            helper.setImageResource(R.id.likeImage, R.drawable.base_icon_like);
        }

        View isTop = helper.getView(R.id.isTop);
        View masterLine = helper.getView(R.id.item_master_line);
        // This local shadows the masterType field, so the mode check below must use
        // this.masterType.
        TextView masterType = helper.getView(R.id.item_master_type);
        String masterTypeStr = item.getCircleName();
        // Mode 1 shows the circle name and its divider only when the name is non-empty. Other
        // modes show the top marker when getIsTop() is 1.
        if(this.masterType == 1) {//不显示置顶，显示所属圈子
            isTop.setVisibility(View.GONE);
            if(TextUtils.isEmpty(masterTypeStr)) {
                masterLine.setVisibility(View.GONE);
                masterType.setVisibility(View.GONE);
            } else {
                masterLine.setVisibility(View.VISIBLE);
                masterType.setVisibility(View.VISIBLE);
                masterType.setText(masterTypeStr + "");
            }
        } else {
            masterType.setVisibility(View.GONE);
            masterLine.setVisibility(View.GONE);
            if(item.getIsTop() == 1) {
                isTop.setVisibility(View.VISIBLE);
            } else {
                isTop.setVisibility(View.GONE);
            }
        }

        // Clicks on these child views go to the item-child click listener that BaseQuickAdapter
        // forwards to the owner.
        helper.addOnClickListener(R.id.likeLayout, R.id.shareLayout, R.id.videoLayout, R.id.thumbnail, R.id.item_master_type);

        SelectableTextHelper.setTextSelectable((TextView) helper.getView(R.id.content));
        // Tapping the selectable text dismisses any open selection handles.
        helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
    }

    /**
     * Picks one of two preview views by orientation and sizes it before loading the thumbnail. A
     * portrait or square video uses half the screen width at 9:14, so a 1080 px screen gives 540
     * by 840. A landscape video uses the screen width minus 14 dp on each side at 16:9; at 3x
     * density that is 1080 - 84 = 996, with height 996 * 9 / 16 = 560 after integer division.
     */
    private void setVideoWH(Context context, ImageView videoImage1, ImageView videoImage2, String imageurl, int width, int height) {
        if(height >= width) {
            videoImage1.setVisibility(View.VISIBLE);
            videoImage2.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = videoImage1.getLayoutParams();
            lp.width = DPUtils.getScreenWidth(context) / 2;
            lp.height = lp.width * 14 / 9;
            videoImage1.setLayoutParams(lp);
            ImageBinder.bind(videoImage1, imageurl, R.drawable.default_img);
        } else {
            videoImage1.setVisibility(View.GONE);
            videoImage2.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = videoImage2.getLayoutParams();
            lp.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14.0F) * 2;
            lp.height = lp.width * 9 / 16;
            videoImage2.setLayoutParams(lp);
            ImageBinder.bind(videoImage2, imageurl, R.drawable.default_img);
        }
    }

    /**
     * May be set at any time; listeners created during binding read the field when clicked, so the
     * newest value applies.
     */
    public void setImageClick(ImageClick imageClick) {
        this.imageClick = imageClick;
    }

    /**
     * Receives the whole post, not just the tapped image.
     */
    public interface ImageClick{
        void onClick(DynamicInfo item);
    }
}
