/*
 * Binds short-video models to pager item views. Each bind finds a playable URL, hands the cover
 * image and container to a shared GSYVideoHelper, and fills in author, follow, like, comment and
 * title state. The helper and its builder must be set through setVideoHelper before any item is
 * bound, because convert and playVideo use them without null checks. Each view holder gets its own
 * cover ImageView, stored as a tag on its item view and reused on every later bind. Single taps on
 * the love view go to the item-child click listener, and double taps go to the
 * OnDoubleClickListener.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.widget.AddLoveView;
import com.evterio.shortvideo.widget.ClickCallBack;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.List;

public class ShortVideoDetailAdapter extends BaseQuickAdapter<ShortVideoInfoModel, BaseViewHolder> {

    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private Context context;
    private OnDoubleClickListener onDoubleClickListener;

    public ShortVideoDetailAdapter(Context context, int layoutId, List<ShortVideoInfoModel> data) {
        super(layoutId, data);
        this.context = context;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(ShortVideoInfoModel model);
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public void setVideoHelper(GSYVideoHelper smallVideoHelper, GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }


    /**
     * Records the play position and the adapter's TAG in the helper, rebinds that row through
     * convert, then sets the URL on the builder and starts playback.
     */
    private void playVideo(int position, String videoUrl) {
        smallVideoHelper.setPlayPositionAndTag(position, TAG);
        notifyItemChanged(position);
        gsySmallVideoHelperBuilder.setUrl(videoUrl);
        smallVideoHelper.startPlay();
    }

    /**
     * Refers to the cover view built for the most recently created holder; binding reads the
     * per-holder tag instead.
     */
    ImageView imageView;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Keys the cover view by the container id, so convert fetches the same instance for this
        // holder on every bind.
        holder.itemView.setTag(R.id.list_item_container, imageView);
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoInfoModel item) {
        String videoUrl = null;
        String thumbnail = null;
        // 取第一个有播放地址的视频
        if (item.getVideos() != null && item.getVideos().size() > 0) {
            // For example, if the first entry has an empty URL and the second has "b", videoUrl
            // becomes "b" with the second entry's thumbnail. If no entry has a URL, the last
            // entry's values are left but not used.
            for (ShortVideoInfoModel.VideosBean videosBean : item.getVideos()) {
                videoUrl = videosBean.getVh5url();
                thumbnail = videosBean.getVthumburl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }
        }
        // Without a URL, no player is registered for the row, but the rest of the row is still
        // bound.
        if (!TextUtils.isEmpty(videoUrl)) {

            FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.list_item_container);
            View thumb = helper.getView(R.id.list_item_btn);//设置的暂停播放按钮
            ImageView imageView = (ImageView) helper.itemView.getTag(R.id.list_item_container);
            ImageBinder.bind(imageView, thumbnail, R.drawable.default_img);
            // Registers the row's layout position, cover, container and play/pause view with the
            // helper under a fixed tag string.
            smallVideoHelper.addVideoPlayer(helper.getLayoutPosition(), imageView, "ShortVideoDetailFragment", frameLayout, thumb);

        }
        final AddLoveView loveView = helper.getView(R.id.loveView);
        loveView.setOnClickListener(new ClickCallBack() {
            @Override
            public void oneClick() {
                // Forwards a single tap with the current adapter position; this requires an
                // item-child click listener to have been set.
                getOnItemChildClickListener().onItemChildClick(ShortVideoDetailAdapter.this, loveView, helper.getAdapterPosition());
            }

            @Override
            public void doubleClick() {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(item);
                }
            }
        });
        final ImageView focusButton = helper.getView(R.id.focusButton);
        ImageView userHeaderImage = helper.getView(R.id.userHeaderImage);
        ImageBinder.bindCircleImage(userHeaderImage, item.getAuthorThumbnail(), R.drawable.default_img);
        LinearLayout button_ll = helper.getView(R.id.ll_user_function);//user名称和+号的布局
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button_ll.getLayoutParams();
        final String userName;
        // Official content shows the author name, avatar and follow button, with the name row 58dp
        // from the bottom. Other content shows the source name, hides both views and places the
        // row 140dp from the bottom.
        if ("official".equals(item.getContentType())) {
            userName = item.getAuthor();
            focusButton.setVisibility(View.VISIBLE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = DPUtils.dp2px(58);
        } else {
            userName = item.getSource();
            focusButton.setVisibility(View.GONE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.GONE);
            layoutParams.bottomMargin = DPUtils.dp2px(140);
        }
        button_ll.setLayoutParams(layoutParams);
        helper.setText(R.id.userName, userName);
        boolean focusStatus;
        // The follow icon shows only when the item is neither the current user's own nor already
        // followed. For example, a userid equal to the logged-in id, or isFollow "yes", clears the
        // icon with resource 0.
        if ((!TextUtils.isEmpty(item.getUserid()) && item.getUserid().equals(IService.getService(IUserData.class).getUserId())) || "yes".equals(item.getIsFollow())) {
            focusStatus = false;
        } else {
            focusStatus = true;
        }
        if (focusStatus) {
            focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
        } else {
            focusButton.setImageResource(0);
        }
        final String isPushUp = item.getIsPushUp();
        final ImageView commentsIV = helper.getView(R.id.unLikeView);
        final LikeAnimationView likeImgView = helper.getView(R.id.addLikeView);
        // "yes" shows the animation view in its liked state and hides the unliked icon; any other
        // value, including null, shows the unliked icon.
        if ("yes".equals(isPushUp)) {
            likeImgView.setVisibility(View.VISIBLE);
            likeImgView.onlyShowLiked();
            commentsIV.setVisibility(View.GONE);
        } else {
            likeImgView.setVisibility(View.GONE);
            commentsIV.setVisibility(View.VISIBLE);
            commentsIV.setImageResource(R.drawable.sv_shortvideo_unlike_icon);
        }

        // Counts of zero or below, such as -1, are displayed as "0".
        helper.setText(R.id.likeCount, item.getLikeNum() > 0 ? item.getLikeNum() + "" : "0");
        helper.setText(R.id.commentsCount, item.getCommentNum() > 0 ? item.getCommentNum() + "" : "0");
        TextView titleTextView = helper.getView(R.id.tv_shortVideotitle);
        // The placeholder title "暂无标题" (no title yet) hides the title view instead of showing it.
        if ("暂无标题".equals(item.getTitle())) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(item.getTitle());
        }


        // Registers these child views so that taps reach the item-child click listener; the love
        // view is not listed because its ClickCallBack forwards its single taps itself.
        helper.addOnClickListener(R.id.userHeaderImage, R.id.unLikeView, R.id.addLikeView, R.id.addComment,
                R.id.commentsIV, R.id.commentsCount, R.id.shareIV, R.id.shareTV, R.id.focusButton);
    }

}
