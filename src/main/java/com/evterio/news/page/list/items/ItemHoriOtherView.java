/*
 * Fills a horizontally scrolling container with one of two kinds of item. setTopic builds picture
 * cards with titles, and setLive builds round images of size radius with a two-line name label and
 * a gap based on screen width. setTopicData and setLiveData clear the container, return on empty
 * input, then call the matching builder. Every item view is tagged with its model, and onClick
 * opens a detail screen chosen by the tag's type. The constructor converts radius to pixels and
 * sets the container height to it before any data arrives.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import java.util.List;

/**
 * 横向滑动组件，用于显示话题和直播
 */
public class ItemHoriOtherView extends LinearLayout implements View.OnClickListener {

    /**
     * Pixel width of the default display, read once in the constructor.
     */
    private int screenWidth;
    /**
     * Starts as 70 dp and is replaced by its pixel value in the constructor; it sets item size,
     * container height and label corner radius.
     */
    private int radius = 70;
    /**
     * Horizontal gap between live items, computed again on each setLive call.
     */
    private int space;
    private int type = 0;
    private HorizontalScrollView hz_sv;
    private LinearLayout llTop;
    private LinearLayout llContainer;

    public ItemHoriOtherView(Context context) {
        this(context, null);
    }

    public ItemHoriOtherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Inflates into this view, so the findViewById calls below search the inflated layout.
        View.inflate(context, R.layout.item_hori_other_view, this);
        View view_line1 = findViewById(R.id.view_line1);
        View view_line2 = findViewById(R.id.view_line2);

        view_line1.setVisibility(View.VISIBLE);
        view_line2.setVisibility(View.VISIBLE);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        hz_sv = (HorizontalScrollView) findViewById(R.id.hz_sv);
        screenWidth = getScreenWidth();
        radius = DPUtils.dp2px(radius);

        // The cast assumes the container sits inside a FrameLayout; its height is fixed to the
        // live item size with 10 dp above and below.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
        params.height = radius;
        params.topMargin = DPUtils.dp2px(10.0F);
        params.bottomMargin = DPUtils.dp2px(10.0F);
    }

    /**
     * Resets the background, shows the top bar and clears old items before the empty check, so
     * empty data leaves a blank row. Only the first card gets a 10 dp left margin. Each card is
     * tagged with a LiveInfoModel, so a tap takes the live branch of onClick.
     */
    public void setTopic(List<LiveInfoModel> data) {
//        视图重置
        hz_sv.setBackgroundColor(Color.parseColor("#ffffff"));
        llTop.setVisibility(View.VISIBLE);
        llContainer.removeAllViews();
        if (data == null || data.size() <= 0) {
            return;
        }
        int index = 0;
        for (LiveInfoModel model : data) {
            View view = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_topicitem_layout, null);
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (index == 0) {
                layoutParams.leftMargin = DPUtils.dp2px(10.0F);
            }
            FrameLayout containerLayout = (FrameLayout) view.findViewById(R.id.containerLayout);
            ImageView picView = (ImageView) view.findViewById(R.id.picView);
            TextView topicTitle = (TextView) view.findViewById(R.id.topicTitle);
            // Only the lowercase and uppercase ".gif" endings use the GIF loader; a null or other
            // URL goes through the sized static bind.
            if (model.getListImg() != null
                    && (model.getListImg().endsWith(".gif") || model.getListImg().endsWith(".GIF"))) {
                ImageBinder.bindGifFromNet(picView, model.getListImg(), 0);
            } else {
                int loadWidth = 2;
                ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(model.getListImg(), loadWidth), R.drawable.default_img);
            }

            topicTitle.setText(model.getRoomName());
            containerLayout.setTag(model);
            llContainer.addView(view, layoutParams);
            containerLayout.setOnClickListener(this);
            index++;
        }
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 话题数据刷新
     *
     * @param topicListModels
     */
    public void setTopicData(List<LiveInfoModel> topicListModels) {
        // Clears before the empty check, so empty input removes the old items; setTopic clears
        // again before building.
        llContainer.removeAllViews();
        if (topicListModels == null || topicListModels.isEmpty()) {
            return;
        }
        setTopic(topicListModels);
    }

    /**
     * 直播数据刷新
     *
     * @param liveInfoModels
     */
    public void setLiveData(List<LiveInfoModel> liveInfoModels) {
        // setLive does not clear on its own, so calling it directly adds to the items already
        // shown.
        llContainer.removeAllViews();
        if (liveInfoModels == null || liveInfoModels.isEmpty()) {
            return;
        }
        setLive(liveInfoModels);
    }

    public void setLive(List<LiveInfoModel> data) {
        int size = data.size();
        // Example with screenWidth 1080 and radius 210 px: with more than 3 items, (int)(1080 -
        // 735) = 345 and 345 / 4 = 86, so 3.5 items plus four gaps fill the width; with 3 or
        // fewer, (1080 - 630) / 4 = 112.
        if (size > 3) {
            double a = (double) screenWidth;
            double b = (double) radius;
            space = (int) (a - b * 3.5) / 4;
        } else {
            space = (screenWidth - radius * 3) / (3 + 1);
        }
        for (int i = 0; i < size; i++) {
            LiveInfoModel model = data.get(i);
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each live item is a fixed radius-by-radius square.
            layoutParams.height = radius;
            layoutParams.width = radius;

            View view = View.inflate(getContext(), R.layout.item_hori_other_view_item, null);

            ImageView ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            Drawable drawable = tvName.getBackground();
            // The label's background is rounded only if it is a GradientDrawable; other
            // backgrounds are left as they are.
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                gradientDrawable.setCornerRadius(radius);
            }
            // A null image falls through to the circle bind, as in setTopic.
            if (model.getListImg() != null
                    && (model.getListImg().endsWith(".gif") || model.getListImg().endsWith(".GIF"))) {
                // A GIF gets a resized URL (width argument 3) and the tx placeholder; anything
                // else is loaded as a circle from the raw URL.
                String src = ImageSizeUtils.getLoadedImageSize(model.getListImg(), 3);
                ImageBinder.bindGifFromNet(ivBg, src, R.drawable.tx);
            } else {
                ImageBinder.bindCircleImage(ivBg, model.getListImg(), R.drawable.default_img);
            }
            String roomName = model.getRoomName();

            if (!TextUtils.isEmpty(roomName)) {
                // The elements are appended back in order with one line break added: after index 3
                // for names starting with "第1眼", otherwise after index 2, and only when the name
                // is longer than 4 characters; shorter names stay on one line.
                String[] split = roomName.split("");
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < split.length; j++) {
                    sb.append(split[j]);
                    if (roomName.startsWith("第1眼")) {
                        if (j == 3) {
                            sb.append("\n");
                        }
                    } else {
                        if (roomName.length() > 4 && j == 2) {
                            sb.append("\n");
                        }
                    }

                }
                tvName.setText(sb.toString());
            } else {
                tvName.setText("");
            }
            // Each item gets a left gap; only the last item of a list longer than 3 also gets a
            // right gap, so the scroll ends with spacing.
            layoutParams.leftMargin = space;

            if (i == (size - 1) && size > 3) {
                layoutParams.rightMargin = space;
            }
            // The whole item view is the click target and carries the model that onClick reads.
            view.setTag(model);
            view.setOnClickListener(this);
            llContainer.addView(view, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Chooses by the tag's runtime type: a topic model opens the topic screen with its id,
        // name, remark and thumbnail; a live model opens the live screen by id; any other tag
        // shows a toast.
        Object tag = v.getTag();
        if (tag instanceof TopicInfoModel) {
            TopicInfoModel model = (TopicInfoModel) tag;
            TopicDetailActivity.launch(v.getContext(), model.get_id(), null, null, null, model.getName(), model.getRemark(), model.getThumbnailUrl(), true, 0);
        } else if (tag instanceof LiveInfoModel) {
            LiveInfoModel model = (LiveInfoModel) tag;
            LiveDetailActivity.launch(v.getContext(), model.get_id());
        } else {
            ToastUtils.show("未知类型");
        }
    }
}
