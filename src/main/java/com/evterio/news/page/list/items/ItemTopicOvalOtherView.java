/*
 * Builds a horizontally scrolling row of square, round-cornered items, each showing an image and a
 * caption for either a topic or a live room, and opens the matching detail screen when one is
 * tapped. The constructor inflates the frame and sizes the container once. setTopicData and
 * setLiveData clear the row, skip null or empty lists, then hand off to setTopic or setLive, which
 * compute a shared gap and add one inflated item per model. Each item carries its model as a tag,
 * and onClick picks the screen to launch from that tag's type.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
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
 * 横向排列的圆形话题/直播条目
 */
public class ItemTopicOvalOtherView extends LinearLayout implements View.OnClickListener {

    /**
     * Row that receives one child per model. Its layout params are cast to
     * FrameLayout.LayoutParams in the constructor, so its parent in the inflated layout must be a
     * FrameLayout.
     */
    private LinearLayout llContainer;

    private int screenWidth;
    /**
     * Starts as 70 in dp and is replaced by its pixel value in the constructor, so every later use
     * reads pixels. It serves as both the width and the height of each item and of the container.
     */
    private int radius = 70;
    /**
     * Left margin of every item, recomputed from the item count by each setTopic or setLive call.
     */
    private int space;
    private int type = 0;

    public ItemTopicOvalOtherView(Context context) {
        this(context, null);
    }

    public ItemTopicOvalOtherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.item_hori_other_view, this);

        View view1 = findViewById(R.id.view_line1);
        View view2 = findViewById(R.id.view_line2);
        view1.setVisibility(VISIBLE);
        view2.setVisibility(VISIBLE);

        llContainer = (LinearLayout) findViewById(R.id.ll_container);


        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hz_sv);

        screenWidth = getScreenWidth();

        // Must run exactly once, before any item is built, because the field is overwritten in
        // place with the converted value.
        radius = DPUtils.dp2px(radius);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
        // The container is exactly one item tall, and the 10dp margins set below are the only
        // vertical space around the row.
        layoutParams.height = radius;

        layoutParams.topMargin = DPUtils.dp2px(10);
        layoutParams.bottomMargin = DPUtils.dp2px(10);

    }

    /**
     * Appends to the container without clearing it and calls size() on the list, so callers must
     * pass a non-null list and clear the row first, as setTopicData does.
     */
    public void setTopic(List<TopicInfoModel> topicList) {
        int size = topicList.size();
        if (size > 3) {
            // For example, with a 1080 px screen and radius 210 px, more than three items give
            // (int)(1080 - 735) / 4 = 86, which fits three full items, half of a fourth and four
            // gaps. Three or fewer items give (1080 - 630) / 4 = 112.
            space = (int) (screenWidth - radius * 3.5) / 4;
        } else {
            space = (screenWidth - radius * 3) / 4;
        }
        for (int i = 0; i < size; ++i) {
            TopicInfoModel model = topicList.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = radius;
            params.width = radius;
            View item = View.inflate(getContext(), R.layout.item_hori_other_view_item, null);
            ImageView iv = (ImageView) item.findViewById(R.id.iv_bg);
            TextView name = (TextView) item.findViewById(R.id.tv_name);
            View view1 = item.findViewById(R.id.view1);

            Drawable drawable = view1.getBackground();
            // The corner radius equals the full item side, which is at least half of it, so
            // view1's background draws as a circle. Other drawable types are left unchanged.
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                gradientDrawable.setCornerRadius(radius);
            }



            // Only an all-lowercase or all-uppercase '.gif' ending counts as animated. A
            // mixed-case ending goes to the circular static loader.
            if (model.getThumbnailUrl().endsWith(".gif") || model.getThumbnailUrl().endsWith(".GIF")) {
                ImageBinder.bindGifFromNet(iv, ImageSizeUtils.getLoadedImageSize(model.getThumbnailUrl(), 3), R.drawable.tx);
            } else {
                ImageBinder.bindCircleImage(iv, model.getThumbnailUrl(), R.drawable.default_img);
            }


            name.setText(model.getCuserName());
            params.leftMargin = space;
            // Only the last item of a row with more than three entries gets a trailing gap, so the
            // end of the scrolled row keeps the same spacing as its start.
            if (i == size - 1) {
                if (size > 3) {
                    params.rightMargin = space;
                }
            }

            // onClick reads this tag to decide which detail screen to open.
            item.setTag(model);
            item.setOnClickListener(this);
            llContainer.addView(item, params);
        }
    }


    //获取屏幕宽度(像素)
    private int getScreenWidth() {
        // Returns the whole display width in pixels, not the width this view is given, so the
        // spacing assumes the row spans the screen.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * A null or empty list leaves the row blank and never reaches setTopic.
     */
    public void setTopicData(List<TopicInfoModel> list) {
        llContainer.removeAllViews();
        if (null == list || list.isEmpty()) {
            return;
        }

        setTopic(list);
    }

    public void setLiveData(List<LiveInfoModel> list) {
        llContainer.removeAllViews();
        if (null == list || list.isEmpty()) {
            return;
        }

        setLive(list);
    }

    /**
     * Unlike setTopic, this clears the container itself, so direct calls replace the row instead
     * of appending to it. The sizing and margins mirror setTopic.
     */
    public void setLive(List<LiveInfoModel> list) {
        llContainer.removeAllViews();

        int size = list.size();
        if (size > 3) {
            space = (int) (screenWidth - radius * 3.5) / 4;
        } else {
            space = (screenWidth - radius * 3) / 4;
        }
        for (int i = 0; i < size; ++i) {
            LiveInfoModel model = list.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = radius;
            params.width = radius;
            View item = View.inflate(getContext(), R.layout.item_hori_other_view_item, null);
            ImageView iv = (ImageView) item.findViewById(R.id.iv_bg);
            TextView name = (TextView) item.findViewById(R.id.tv_name);
            // Here the rounded corner is applied to the caption's background rather than to
            // view1's.
            Drawable drawable = name.getBackground();
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                gradientDrawable.setCornerRadius(radius);
            }

            if (model.getListImg().endsWith(".gif") || model.getListImg().endsWith(".GIF")) {
                ImageBinder.bindGifFromNet(iv, ImageSizeUtils.getLoadedImageSize(model.getListImg(), 3), R.drawable.tx);
            } else {
                ImageBinder.bindCircleImage(iv, model.getListImg(), R.drawable.default_img);
            }


            name.setText(model.getRoomName());
            params.leftMargin = space;
            if (i == size - 1) {
                if (size > 3) {
                    params.rightMargin = space;
                }
            }

            item.setTag(model);
            item.setOnClickListener(this);
            llContainer.addView(item, params);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch relies on the tag set while the items were built. Topics pass their id, name,
        // remark and thumbnail, live rooms pass only their id, and any other tag shows an
        // unknown-type toast.
        Object object = view.getTag();
        if (object instanceof TopicInfoModel) {
            TopicInfoModel model = (TopicInfoModel) object;
            TopicDetailActivity.launch(view.getContext(), model.get_id(), null, null, null, model.getName(), model.getRemark(), model.getThumbnailUrl(), true, 0);
        } else if (object instanceof LiveInfoModel) {
            LiveInfoModel model = (LiveInfoModel) object;
            LiveDetailActivity.launch(view.getContext(), model.get_id());

        } else {
            ToastUtils.show("未知类型");
        }


    }
}
