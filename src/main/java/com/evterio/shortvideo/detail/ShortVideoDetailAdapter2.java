/*
 * Binds a list of ShortVideoInfoModel items to RecyclerView items. Each bind picks the first video
 * with a non-empty h5 URL, loads its cover, queues it with PreloadManager, and fills the author,
 * follow, like and title views. The holder keeps the bound position and URL so that
 * onViewDetachedFromWindow can remove the same preload task. Taps on child views go to one
 * OnItemChildClickListener, and a double tap on the love view hands the item to
 * OnDoubleClickListener.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.cache.PreloadManager;
import com.evterio.shortvideo.component.TikTokView;
import com.evterio.shortvideo.widget.AddLoveView;
import com.evterio.shortvideo.widget.ClickCallBack;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;

import java.util.List;

public class ShortVideoDetailAdapter2 extends RecyclerView.Adapter<ShortVideoDetailAdapter2.MyBaseViewHolder> {

    /**
     * Held by reference, not copied. getData and setMlists expose and replace this same list, and
     * every bind and detach reads it by index.
     */
    private List<ShortVideoInfoModel> mlists;
    private Context context;
    private int LayoutResId = R.layout.sv_item_view_pager_layout2;

    private ShortVideoDetailAdapter2.OnItemChildClickListener mOnItemChildClickListener;
    private OnDoubleClickListener onDoubleClickListener;

    public ShortVideoDetailAdapter2(Context context, List<ShortVideoInfoModel> lists) {
        this.context = context;
        this.mlists = lists;
    }

    public List<ShortVideoInfoModel> getData() {
        return mlists;
    }

    /**
     * Only swaps the reference. No notify call is made here, so the RecyclerView keeps showing the
     * old items until something refreshes it.
     */
    public void setMlists(List<ShortVideoInfoModel> mlists) {
        this.mlists = mlists;
    }

    @Override
    public ShortVideoDetailAdapter2.MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is inflated whatever viewType is. Passing false uses parent only for
        // layout params, since RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(LayoutResId, parent, false);
        ShortVideoDetailAdapter2.MyBaseViewHolder holder = new ShortVideoDetailAdapter2.MyBaseViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind runs.
        return mlists == null ? 0 : mlists.size();
    }


    @Override
    public void onViewDetachedFromWindow(MyBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Picks the URL by the same rule as onBindViewHolder, so the removed preload task matches
        // the one added there. Uses mPosition from the last bind, not the current adapter
        // position. If that position is no longer in the list, the URL saved at bind is used.
        List<ShortVideoInfoModel.VideosBean> videosBeans = holder.mPosition < mlists.size() ? mlists.get(holder.mPosition).getVideos() : null;
        String url = holder.mPosition < mlists.size() ? null : holder.mPreloadUrl;
        // When the loop runs, it overwrites url with the first non-empty vh5url, or with the last
        // bean's value if none is non-empty.
        if (videosBeans != null && videosBeans.size() > 0) {
            for (ShortVideoInfoModel.VideosBean videosBean : videosBeans) {
                url = videosBean.getVh5url();
                String imageUrl = videosBean.getVthumburl();
                if (!TextUtils.isEmpty(url)) {
                    break;
                }
            }
        }

        PreloadManager.getInstance(holder.itemView.getContext())
                .removePreloadTask(url);
    }


    @Override
    public void onBindViewHolder(ShortVideoDetailAdapter2.MyBaseViewHolder helper, int position) {

        // Stored so onViewDetachedFromWindow can look up the same item later. This is the
        // bind-time position and goes stale if items move without a rebind.
        helper.mPosition = position;
        ShortVideoInfoModel item = mlists.get(position);
        String url = null;
        String imageUrl = null;
        int width = 0;
        int height = 0;
        // Scans beans in order and stops at the first non-empty vh5url, so cover, width and height
        // all come from that bean. Example: beans [A with empty URL, B with URL u] give url u and
        // B's fields. If no bean has a URL, the fields end as the last bean's and url stays empty,
        // so no cover load or preload happens below.
        List<ShortVideoInfoModel.VideosBean> videosBeans = item.getVideos();
        if (videosBeans != null && videosBeans.size() > 0) {
            for (ShortVideoInfoModel.VideosBean videosBean : videosBeans) {
                url = videosBean.getVh5url();
                imageUrl = videosBean.getVthumburl();
                width = videosBean.getWidth();
                height = videosBean.getHeight();
                if (!TextUtils.isEmpty(url)) {
                    break;
                }
            }
        }

        // Saved even when empty, as the fallback for detach once the position has left the list.
        helper.mPreloadUrl = url;
        if (!TextUtils.isEmpty(url)) {
            // 加载封面
            final ImageView imageView = helper.getView(R.id.iv_thumb);

            if (height!=0){
                Log.i("TAG", "onBindViewHolder_p: "+position);
            }
            // The cover is derived from the video URL itself, not from the thumbnail URL. The
            // preload task is keyed by that URL and the position.
            ImageBinder.bindSelfAdaptionForVideoFrame0(imageView, url,position);
            PreloadManager.getInstance(context)
                    .addPreloadTask(url,position);
        }

        AddLoveView loveView = helper.getView(R.id.loveView);
        // A single tap forwards the love view and the holder's adapter position, read at tap time,
        // to the child-click listener. A double tap hands the whole item to the double-click
        // listener if one is set.
        loveView.setOnClickListener(new ClickCallBack() {
            @Override
            public void oneClick() {
                getOnItemChildClickListener().onItemChildClick(loveView, helper.getAdapterPosition());
            }

            @Override
            public void doubleClick() {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(item);
                }
            }
        });
        // 关注按钮状态处理
        ImageView focusButton = helper.getView(R.id.focusButton);

        // The like count row is shown only when the app_check_show_key preference is true; false
        // is used when it is unset.
        boolean checkShow = SpManager.getInstance().get("app_check_show_key", false);
        if (checkShow) {
            helper.getView(R.id.ll_likeCount_video).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_likeCount_video).setVisibility(View.GONE);
        }
        //头像
        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.userHeaderImage), item.getAuthorThumbnail(), R.drawable.trans_bg);
        //用户名
        LinearLayout ll_user_function = helper.getView(R.id.ll_user_function);
        RelativeLayout.LayoutParams ll_user_function_lp = (RelativeLayout.LayoutParams) ll_user_function.getLayoutParams();
        String userName = "";
        // Only items of type official show the author name, follow button and avatar, with a 28dp
        // bottom margin. Any other type shows the source instead, hides both views and moves the
        // function row up to 60dp.
        if ("official".equals(item.getContentType())) {
            userName = item.getAuthor();
            focusButton.setVisibility(View.VISIBLE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.VISIBLE);
            ll_user_function_lp.bottomMargin = DPUtils.dp2px(28);
        } else {
            userName = item.getSource();
            focusButton.setVisibility(View.GONE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.GONE);
            ll_user_function_lp.bottomMargin = DPUtils.dp2px(60);
        }
        ll_user_function.setLayoutParams(ll_user_function_lp);
        helper.setText(R.id.userName, userName);


        // The follow icon appears only when the item is not followed ("yes") and its user id is
        // empty or differs from the signed-in user's id. Otherwise the image is cleared with
        // resource 0, and the visibility set above stays as it is.
        boolean isFocusVisible = TextUtils.isEmpty(item.getUserid()) || !item.getUserid().equals(IService.getService(IUserData.class).getUserId());
        if (!"yes".equals(item.getIsFollow())) {
            if (isFocusVisible) {
                focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
            } else {
                focusButton.setImageResource(0);
            }

        } else {
            focusButton.setImageResource(0);
        }

        //点赞按钮
        String isLike = item.getIsPushUp();
        ImageView unLikeIcon = helper.getView(R.id.unLikeView);
        LikeAnimationView likeView = helper.getView(R.id.addLikeView);
        // A liked item shows the animation view in its static liked state and hides the plain
        // icon. Any other value, including null, shows the unlike icon.
        if ("yes".equals(isLike)) {
            likeView.setVisibility(View.VISIBLE);
            likeView.onlyShowLiked();
            unLikeIcon.setVisibility(View.GONE);
        } else {
            likeView.setVisibility(View.GONE);
            unLikeIcon.setVisibility(View.VISIBLE);
            unLikeIcon.setImageResource(R.drawable.sv_shortvideo_unlike_icon);
        }
        // 点赞数量
        String likeNum = item.getLikeNum() > 0 ? item.getLikeNum() + "" : "0";
        helper.setText(R.id.likeCount, likeNum);

        // 评论按钮
        helper.getView(R.id.commentsCount).setVisibility(View.INVISIBLE);
        // 标题
        TextView tvTitle = helper.getView(R.id.tv_shortVideotitle);
        // A title equal to this fixed placeholder text hides the title view entirely.
        if ("暂无标题".equals(item.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        }
        // The bind-time position is passed as a string and parsed back on click, so these views
        // report the position of the last bind. The love view instead reads the adapter position
        // when tapped.
        helper.addOnClickListener("" + position
                , R.id.userHeaderImage
                , R.id.unLikeView
                , R.id.addLikeView
                , R.id.addComment
                , R.id.commentsIV
                , R.id.commentsCount
                , R.id.shareIV
                , R.id.shareTV
                , R.id.focusButton);

    }

    public ShortVideoDetailAdapter2.OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(ShortVideoDetailAdapter2.OnItemChildClickListener mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    /**
     * Each holder keeps the position and preload URL from its last bind, and these are read back
     * when its view is detached.
     */
    public class MyBaseViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout listItemContainer;
        public int mPosition;
        public String mPreloadUrl;
        public TikTokView mTikTokView;

        public MyBaseViewHolder(View view) {
            super(view);
            listItemContainer = getView(R.id.list_item_container);
            mTikTokView = getView(R.id.ttv_tiktok_View);
            // Tagging the item view with its holder lets code that holds only the view get back to
            // the holder.
            view.setTag(this);
        }

        /**
         * Looks the id up on every call with no caching, and returns null when the layout lacks
         * that id.
         */
        public <T extends View> T getView(int viewID) {
            return itemView.findViewById(viewID);
        }

        public void setText(int viewId, CharSequence value) {
            TextView view = getView(viewId);
            view.setText(value);
        }

        /**
         * Ids missing from the layout are skipped. Each view found is made clickable and gets a
         * listener that does nothing if no child-click listener is set at tap time.
         */
        public void addOnClickListener(final String pos, final int... viewIds) {
            for (int viewId : viewIds) {
                final View view = getView(viewId);
                if (view != null) {
                    if (!view.isClickable()) {
                        view.setClickable(true);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getOnItemChildClickListener() != null) {
                                getOnItemChildClickListener().onItemChildClick(v, Integer.parseInt(pos));
                            }
                        }
                    });
                }
            }
        }


    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int index);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(ShortVideoInfoModel item);
    }
}
