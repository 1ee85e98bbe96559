/*
 * A white, full-width list row that shows one topic as a large thumbnail with title, relative
 * update time and a fixed label, and opens that topic when the image is tapped. setTopicData fills
 * the views and stores the model. The click handler reads that stored model, and the src value
 * from setSrc, when the tap happens. So both setters should run before the row can be tapped.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;

public class ItemTopicBigPicView extends LinearLayout {
    private ImageView bigPicImage;
    private TextView itemTitle;
    private TextView viewCount;
    private TextView liveTime;

    /**
     * Holds the model from the most recent setTopicData call. Every tap reads it, so it must point
     * at the topic currently shown.
     */
    private TopicInfoModel topicData;

    /**
     * Only the value "3" matters here: it makes audio launches pass isAd as true.
     */
    private String src;

    public ItemTopicBigPicView(Context context) {
        this(context, null);
    }

    public ItemTopicBigPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View.inflate(context, R.layout.fehome_commonlist_item_topic_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        bigPicImage = findViewById(R.id.bigPicImage);
        itemTitle = findViewById(R.id.itemTitle);
        viewCount = findViewById(R.id.viewCount);
        liveTime = findViewById(R.id.time);

        // Picks one of three destinations: the audio program screen, the in-app topic detail
        // screen, or a generic jump to the topic's outer link.
        bigPicImage.setOnClickListener(view -> {
            // The literal is on the left of equals, so a null specialType or wordMarkType simply
            // fails the test and falls through to the non-audio branch.
            if ("audio".equals(topicData.getSpecialType()) || "audio".equals(topicData.getWordMarkType())) {
                String _id = topicData.get_id();
                String imageUrl = topicData.getThumbnailUrl();
                String title = topicData.getName();
                String des = topicData.getRemark();

                // A null or any other src value gives false.
                boolean isAd = "3".equals(src);
                AudioProgramActivity.launch(view.getContext(), _id, imageUrl, title, des, isAd);
            } else {
                // TextUtils.isEmpty treats null and "" alike, so either value opens the in-app
                // detail screen instead of an external link.
                if (TextUtils.isEmpty(topicData.getOuterUrl())) {
                    // The last argument is the number of sub-topics, with 0 when getSubSpecial()
                    // returns null.
                    TopicDetailActivity.launch(view.getContext(),
                            topicData.get_id(),
                            topicData.getUserName(),
                            topicData.getCuserId(),
                            topicData.getCompanyId(),
                            topicData.getName(),
                            topicData.getRemark(),
                            "",
                            true,
                            topicData.getSubSpecial() == null ? 0 : topicData.getSubSpecial().size());
                } else {
                    // The user name comes from getUuserName here, while the detail branch above
                    // uses getUserName.
                    SkipData skipData = new SkipData();
                    skipData.srcLink = topicData.getOuterUrl();
                    skipData.title = topicData.getName();
                    skipData.imageUrl = topicData.getThumbnailUrl();
                    skipData.userName = topicData.getUuserName();
                    skipData.userId = topicData.getCuserId();
                    skipData.companyId = topicData.getCompanyId();

                    JumpUtils.jumpFormModel(getContext(), skipData, false);
                }
            }
        });
    }

    /**
     * A null model is still stored, but the views keep whatever the previous topic put in them.
     */
    public void setTopicData(TopicInfoModel topicData, int sort) {
        this.topicData = topicData;
        if (topicData != null) {
            // The raw update time becomes a relative time string for display.
            liveTime.setText(RelativeDateFormat.format(topicData.getUtime()));
            // This label is the same for every topic and is not a view count taken from the data.
            viewCount.setText("第一眼原创");
            // GIF thumbnails go through the GIF binder so they animate. Every other URL uses the
            // plain binder. Both show default_img as the placeholder.
            if (UrlUtils.isGif(topicData.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(bigPicImage, topicData.getThumbnailUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(bigPicImage, topicData.getThumbnailUrl(), R.drawable.default_img);
            }
            itemTitle.setText(topicData.getName());
        }
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
