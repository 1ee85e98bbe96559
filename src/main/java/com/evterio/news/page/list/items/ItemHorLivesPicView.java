/*
 * Builds a horizontal row of feed thumbnails for a live room with several feeds;
 * ItemFirstLiveBigPicView creates it. The constructor computes shared sizes from the screen width.
 * setLivesData rebuilds one tappable FrameLayout per feed and tags each frame with its index.
 * onClick reads that tag and opens LiveDetailActivity for the stored room id at that feed index.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.livedetail.LiveDetailActivity;

import java.util.List;

public class ItemHorLivesPicView extends LinearLayout implements View.OnClickListener {

    /**
     * Each thumbnail is half the screen wide and two thirds of that high. On a 1080 px screen that
     * is 540 px wide and 540 * 2 / 3 = 360 px high.
     */
    private int halfWidth;
    private int ivHeight;
    private int space;

    private LinearLayout llContainer;
    private List<LiveInfoModel.LivesBean> lives = null;
    /**
     * The room id passed to setLivesData, which onClick sends to LiveDetailActivity.
     */
    private String id_2;

    public ItemHorLivesPicView(Context context) {
        this(context,null);
    }

    public ItemHorLivesPicView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        final LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        inflate(context, R.layout.item_hori_other_view, this);
        halfWidth = getScreenWidth()/2;
        ivHeight = halfWidth * 2/3;
        space = DPUtils.dp2px(20);
        llContainer = findViewById(R.id.ll_container);
    }

    /**
     * The lives list must be non-null because its size is read directly. Earlier thumbnails are
     * removed first, so repeated calls do not pile up views.
     */
    public void setLivesData(List<LiveInfoModel.LivesBean> lives, String id) {
        this.lives = lives;
        this.id_2 = id;
        llContainer.removeAllViews();
        for (int i = 0; i < lives.size(); i++) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            flLayoutParams.gravity = Gravity.CENTER;
            LiveInfoModel.LivesBean livesBean = lives.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = halfWidth;
            layoutParams.height = ivHeight;
            // The first thumbnail has no left margin and every later one gets 20 dp, so spacing
            // appears only between neighbors.
            if(i != 0) {
                layoutParams.leftMargin = space;
            }
            String thumb = livesBean.getThumbnail();
            // GIFs are detected only by the exact suffixes ".gif" or ".GIF". A null thumbnail goes
            // to the plain binder, which shows the placeholder.
            if(thumb != null && (thumb.endsWith(".gif") || thumb.endsWith(".GIF"))){
                ImageBinder.bindGifFromNet(imageView, thumb, R.drawable.default_img);
            }else{
                ImageBinder.bind(imageView, thumb, R.drawable.default_img);
            }
            // The index tag on the frame is what onClick reads back. The listener sits on the
            // frame rather than on the image.
            frameLayout.setTag(i);
            frameLayout.setOnClickListener(this);
            frameLayout.addView(imageView,  layoutParams);
            llContainer.addView(frameLayout);
        }
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        // Reads the raw pixel width of the default display, independent of any padding in the
        // parent list.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    @Override
    public void onClick(View v) {
        // Every clickable frame gets an Integer tag in setLivesData, so the cast yields the tapped
        // feed's position in the lives list.
        int index = (int) v.getTag();
        LiveDetailActivity.launch(v.getContext(), id_2, index);
    }
}
