/*
 * Binds short video items into cards for a two-column staggered grid. The constructor computes one
 * card width for the screen. convert uses the first non-null video entry's width and height to
 * size the cover to that aspect ratio, then fills avatar, name, title and counts. getItemViewType
 * derives a view type from the same entry's height, so views are recycled only among items whose
 * rounded height ratio matches.
 */
package com.evterio.news.page.waterfall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Iterator;
import java.util.List;

public class ShortVideoListAdapter extends BaseQuickAdapter<ShortVideoInfoModel, BaseViewHolder> {

    private int mWidth;

    public ShortVideoListAdapter(Context context, @Nullable List<ShortVideoInfoModel> data) {
        super(R.layout.short_video_list_item, data);
        // Half the screen width after subtracting DPUtils.px2dp(18), computed once and used for
        // every card.
        mWidth = (DPUtils.getScreenWidth(context) - DPUtils.px2dp(18)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoInfoModel item) {
        List<ShortVideoInfoModel.VideosBean> videos = item.getVideos();
        ShortVideoInfoModel.VideosBean videosBean = null;
        // videosBean ends as the first non-null entry, or stays null when the list is null, empty
        // or holds only nulls.
        if (videos != null && videos.size() > 0){
            Iterator<ShortVideoInfoModel.VideosBean> it = videos.iterator();
            while (it.hasNext()){
                videosBean = it.next();
                if (videosBean != null){
                    break;
                }
            }
        }
        //封面图
        ImageView imageView = helper.getView(R.id.imageView);
        // Without a video entry the cover is neither resized nor bound.
        if (videosBean != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = mWidth;
            // Multiplying by 1.0 makes the ratio a double division, so a zero width cannot throw
            // here, and the check below discards that result. Example: mWidth 540, an offset of 10
            // and a 720x1280 video give (int)(530 * 1280 / 720) = 942.
            int imageHeight = (int) ((layoutParams.width - DPUtils.px2dp(18)) * (1.0 * videosBean.getHeight() / videosBean.getWidth()));//imgW/imgH = imageWidth/imageHeight,根据宽度适配imageHeight
            if (videosBean.getHeight() == 0 || videosBean.getWidth() == 0) {
                layoutParams.height = mWidth;
            } else {
                layoutParams.height = imageHeight;
            }
            imageView.setLayoutParams(layoutParams);
            ImageBinder.bindRoundImage(imageView, item.getThumbnail(), R.drawable.default_img, 3);
        }

        //用户头像
        ImageView imageViewHeader = helper.getView(R.id.userHeader);
        ImageBinder.bindCircleImage(imageViewHeader, item.getAuthorThumbnail(), R.mipmap.app_icon);
        //用户名称
        String name = "";
        // Official content shows the author and anything else the source; a null or empty name
        // sets empty text so a recycled view shows no old name.
        if ("official".equals(item.getContentType())){
            name = item.getAuthor();
        }else{
            name = item.getSource();
        }
        if (!TextUtils.isEmpty(name)) {
            helper.setText(R.id.userName, name);
        } else {
            helper.setText(R.id.userName, "");
        }
        //标题
        TextView tv_videoTitle = helper.getView(R.id.videoTitle);
        // The placeholder title hides the view; the else branch has to make it visible again
        // because views are recycled.
        if ("暂无标题".equals(item.getTitle())) {
            tv_videoTitle.setVisibility(View.GONE);
        } else {
            tv_videoTitle.setVisibility(View.VISIBLE);
            tv_videoTitle.setText(item.getTitle());
        }
        //播放次数
        helper.setText(R.id.tv_playCount2, item.getPv() + "次播放");
        helper.setGone(R.id.tv_playCount2, false);
        // Appending an empty string selects the CharSequence overload; an int alone would select
        // setText's string-resource overload.
        helper.setText(R.id.likeCount, item.getLikeNum() + "");
    }

    @Override
    public int getItemViewType(int position) {
        ShortVideoInfoModel item = getItem(position);
        // A null item and an item without a non-null video entry share the type 1365, from integer
        // division.
        if (item == null){
            return 5461 / 4;
        }
        List<ShortVideoInfoModel.VideosBean> videos = item.getVideos();
        if(videos != null && videos.size() > 0){
            Iterator<ShortVideoInfoModel.VideosBean> it = videos.iterator();
            while(it.hasNext()){
                ShortVideoInfoModel.VideosBean videosBean = it.next();
                if(videosBean != null){
                    // Example: a height of 1920 gives round(0.5625 * 10) = 6. A zero height makes
                    // the float division infinite, which Math.round turns into Integer.MAX_VALUE.
                    return Math.round(1080.0f / videosBean.getHeight() * 10);
                }
            }
        }
        return 5461 / 4;
    }
}
