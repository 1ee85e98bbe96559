/*
 * Shows a horizontal row of either topic cards or live cards in horiPicsContent, with a header
 * line and title drawn in the app's main color. setTopicData shows the header text and builds
 * cards from TopicInfoModel thumbnails and names. setLiveData hides the header and builds cards
 * from LiveInfoModel images and room names. Each card's containerLayout is tagged with its model,
 * and onClick opens the matching detail screen by tag type.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import java.util.List;

/**
 * 横向滑动组件，用于显示专题和直播
 */
public class ItemLiveHoriPicsView extends LinearLayout implements View.OnClickListener {
    private List<TopicInfoModel> topicInfoModels;
    private List<LiveInfoModel> liveInfoModels;
    private LinearLayout horiPicsContent;
    private String src;
    private TextView typeName;

    public ItemLiveHoriPicsView(Context context) {
        this(context, null);
    }

    public ItemLiveHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.fehome_commonlist_item_horipics, this);
        // White background; the divider line and title take the main color from MainColorUtils.
        setBackgroundColor(context.getResources().getColor(R.color.white));
        horiPicsContent = (LinearLayout) findViewById(R.id.horiPicsContent);
        View lineView=findViewById(R.id.lineView);
        lineView.setBackgroundColor(MainColorUtils.getMainColor(context));
        typeName = (TextView) findViewById(R.id.typeName);
        typeName.setTextColor(MainColorUtils.getMainColor(context));
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTopicData(List<TopicInfoModel> topicInfoModels) {
        // Clearing before the null check means null or empty input leaves an empty row, while the
        // title keeps whatever visibility it had.
        horiPicsContent.removeAllViews();
        this.topicInfoModels = topicInfoModels;
        if (topicInfoModels != null && topicInfoModels.size() > 0) {
            typeName.setVisibility(VISIBLE);
            typeName.setText("专题推荐");
            horiPicsContent.removeAllViews();
            for (TopicInfoModel model : topicInfoModels) {
                View view = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_topicitem_layout, null);
                FrameLayout containerLayout = (FrameLayout) view.findViewById(R.id.containerLayout);
                ImageView picView = (ImageView) view.findViewById(R.id.picView);
                TextView topicTitle = (TextView) view.findViewById(R.id.topicTitle);
                // The GIF test matches only ".gif" and ".GIF"; other URLs are resized with width
                // argument 2 and fall back to default_img.
                if (model.getThumbnailUrl().endsWith(".gif") || model.getThumbnailUrl().endsWith(".GIF")) {
                    ImageBinder.bindGifFromNet(picView, model.getThumbnailUrl(), 0);
                } else {
                    int loadWidth = 2;
                    ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(model.getThumbnailUrl(), loadWidth), R.drawable.default_img);
                }

                topicTitle.setText(model.getName());
                containerLayout.setTag(model);
                // Added without LayoutParams, so the parent LinearLayout supplies its default
                // params.
                horiPicsContent.addView(view);
                containerLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * Unlike setTopicData, this clears only when the list has items; null or empty input keeps the
     * previous cards and header state.
     */
    public void setLiveData(List<LiveInfoModel> liveInfoModels) {
        this.liveInfoModels = liveInfoModels;
        if (liveInfoModels != null && liveInfoModels.size() > 0) {
            typeName.setVisibility(GONE);
            horiPicsContent.removeAllViews();
            for (LiveInfoModel model : liveInfoModels) {
                View view = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_live_item_layout, null);
                FrameLayout containerLayout = (FrameLayout) view.findViewById(R.id.containerLayout);
                ImageView picView = (ImageView) view.findViewById(R.id.picView);
                TextView liveTitle = (TextView) view.findViewById(R.id.liveTitle);
                // Same GIF-or-resized rule as for topics, applied to getListImg.
                if (model.getListImg().endsWith(".gif") || model.getListImg().endsWith(".GIF")) {
                    ImageBinder.bindGifFromNet(picView, model.getListImg(), 0);
                } else {
                    int loadWidth = 2;
                    ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(model.getListImg(), loadWidth), R.drawable.default_img);
                }
                liveTitle.setText(model.getRoomName());
                containerLayout.setTag(model);
                horiPicsContent.addView(view);
                containerLayout.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only views with the containerLayout id respond, and those are the only views this class
        // gives its listener to.
        if (v.getId() == R.id.containerLayout) {
            Object tag = v.getTag();
            // A topic tag opens the topic screen with fixed null and flag arguments; a live tag
            // opens the live screen by id; any other tag shows a toast.
            if (tag instanceof TopicInfoModel) {
                TopicInfoModel model = (TopicInfoModel) tag;
                TopicDetailActivity.launch(v.getContext(), model.get_id(), null, null, null, model.getName(), model.getRemark(), model.getThumbnailUrl(), true, 0);
            } else if (tag instanceof LiveInfoModel) {
                LiveInfoModel model = (LiveInfoModel) tag;
                LiveDetailActivity.launch(getContext(), model.get_id());
            } else {
                ToastUtils.show("未知类型");
            }
        }
    }
}
