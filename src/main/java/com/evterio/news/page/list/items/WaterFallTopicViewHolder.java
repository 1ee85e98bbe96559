/*
 * Binds one topic cell of a waterfall list for models whose src is "3". The thumbnail is half the
 * screen width less 40 dp wide, with its height taken from the thumbnail's aspect ratio, and the
 * title is held to the same width. A click on the thumbnail opens the topic's own detail screen
 * when there is no outer URL. Otherwise it passes the outer URL and topic details to JumpUtils
 * through SkipData.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;

/**
 * 瀑布流
 */
public class WaterFallTopicViewHolder extends FrameLayout {

    private ImageView ivThumb;
    private TextView tvTitle;
    private Context context;
    private String src;
    private TopicInfoModel topicInfoModel; // 专题解析信息


    public WaterFallTopicViewHolder(@NonNull Context context) {
        this(context, null);
    }

    public WaterFallTopicViewHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.sm_item_waterfall_view_layout, this);
        ivThumb = findViewById(R.id.iv_item_water_fall);
        tvTitle = findViewById(R.id.tv_item_water_fall);
        setListener();
    }

    private void setListener() {
        ivThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks src again because the fields keep whatever the last setData stored, and a
                // non-topic model leaves topicInfoModel unchanged.
                if (("3".equals(src)) && (topicInfoModel != null)) {
                    // The last argument is the number of sub-specials, or 0 when that list is
                    // null.
                    if (TextUtils.isEmpty(topicInfoModel.getOuterUrl())) {
                        TopicDetailActivity.launch(v.getContext(), topicInfoModel.get_id(), topicInfoModel.getUserName(),
                                topicInfoModel.getCuserId(), topicInfoModel.getCompanyId(),
                                topicInfoModel.getName(), topicInfoModel.getRemark(),
                                "", true, topicInfoModel.getSubSpecial() == null ? 0 : topicInfoModel.getSubSpecial().size());
                    } else {
                        SkipData skipData = new SkipData();
                        skipData.srcLink = topicInfoModel.getOuterUrl();
                        skipData.title = topicInfoModel.getName();
                        skipData.imageUrl = topicInfoModel.getThumbnailUrl();
                        skipData.userName = topicInfoModel.getUuserName();
                        skipData.userId = topicInfoModel.getCuserId();
                        skipData.companyId = topicInfoModel.getCompanyId();
                        JumpUtils.jumpFormModel(getContext(), skipData, false);
                    }
                }
            }
        });
    }

    public void setData(Model model, int position) {
        src = model.getSrc();
        if ("3".equals(src)) {
            topicInfoModel = model.getTopicInfoModel();
            if (topicInfoModel != null) {
                float width = topicInfoModel.getThumbnailWidth();
                float height = topicInfoModel.getThumbnailHeight();
                // If dp2px(40) gives 120 on a 1080 px screen, itemWidth is 480. An 800 by 600
                // thumbnail then gets 480 * 600 / 800 = 360, and an unknown size gives 480 by 480.
                int itemWidth = (DPUtils.getScreenWidth(context) - DPUtils.dp2px(40)) / 2;
                float itemHeight;
                if (width == 0 || height == 0) { //图片大小未知，按正方形显示
                    itemHeight = itemWidth;
                } else {
                    itemHeight = itemWidth * height / width;
                }
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) ivThumb.getLayoutParams();
                frameLayoutParams.width = itemWidth;
                frameLayoutParams.height = (int) itemHeight;
                ivThumb.setLayoutParams(frameLayoutParams);
                // The title gets the same width as the thumbnail above it.
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
                params1.width = itemWidth;
                tvTitle.setLayoutParams(params1);
                // The tag holds the position last bound into this view. A different position means
                // the view was recycled, so the old image is cleared before binding.
                Object obj = ivThumb.getTag(R.id.news_image_tag);
                if (obj != null) {
                    if (((Integer)obj).intValue() != position) {
                        ImageBinder.clear(ivThumb);
                    }
                }
                // GIFs use the animated loader; other images are bound with rounded corners of
                // radius 5. Both use default_img as placeholder.
                if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                    ImageBinder.bindGifFromNet(ivThumb, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
                } else {
                    ImageBinder.bindRoundImage(ivThumb, topicInfoModel.getThumbnailUrl(), R.drawable.default_img, 5);
                }
                tvTitle.setText(topicInfoModel.getName());
                // Stored after binding so the next setData can tell whether this view now shows
                // another position.
                ivThumb.setTag(R.id.news_image_tag, position);
            }
        }
    }


}
