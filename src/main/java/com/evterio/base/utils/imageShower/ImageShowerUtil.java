/*
 * A caller constructs an instance for its activity and calls show, which builds a black
 * FrameLayout holding a ViewPager of PhotoViews and a page counter, then adds it on top of the
 * activity's android.R.id.content. The static field showing tracks the open viewer, so the static
 * hide and isVisvible work without an instance reference. A tap on a picture calls hide; a long
 * press opens a BottomMenuDialog whose single entry passes that picture's url to
 * ImageSaveUtils.saveImage.
 */
package com.evterio.base.utils.imageShower;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ImageSaveUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen picture viewer laid over the activity's content (the pictures of a web page). The
 * pictures swipe and zoom; a tap closes the viewer, a long press offers "保存图片". One viewer
 * is open at a time.
 */
public class ImageShowerUtil {

    /**
     * Set last in show and cleared by hide; it keeps the open viewer, and with it the activity,
     * reachable until hide runs.
     */
    private static ImageShowerUtil showing;

    private final Activity activity;
    private FrameLayout layout;

    public ImageShowerUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * True while a viewer is open.
     */
    public static boolean isVisvible() {
        return showing != null;
    }

    /**
     * Closes the open viewer, if any.
     */
    public static void hide() {
        if (showing != null) {
            // When the layout is no longer attached, only the reference is cleared.
            ViewGroup parent = (ViewGroup) showing.layout.getParent();
            if (parent != null) {
                parent.removeView(showing.layout);
            }
            showing = null;
        }
    }

    /**
     * Opens the viewer on urls at index (clamped to the list); an open viewer is closed first.
     */
    public void show(List<String> urls, int index) {
        // A null or empty list or a finishing activity opens nothing and leaves any open viewer as
        // it is.
        if (urls == null || urls.isEmpty() || activity.isFinishing()) {
            return;
        }
        // Must run before layout is reassigned: when this instance is the one showing, hide
        // removes its old layout rather than the one about to be built.
        hide();
        // Copied so later changes to the caller's list cannot make the pager's count and its
        // pictures disagree.
        final List<String> pictures = new ArrayList<>(urls);
        final int count = pictures.size();
        // Clamp example: index 5 with 3 pictures gives min(5, 2) = 2, shown as "3/3"; index -1
        // gives 0.
        int current = Math.max(0, Math.min(index, count - 1));

        layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.BLACK);
        // Clickable, so touches on the black background are consumed and do not reach the
        // activity's views underneath.
        layout.setClickable(true);

        ViewPager pager = new ViewPager(activity);
        layout.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = DPUtils.dp2px(activity, 30);
        layout.addView(indicator, indicatorParams);
        indicator.setText((current + 1) + "/" + count);
        // The counter is hidden when there is only one picture.
        indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final String url = pictures.get(position);
                PhotoView photoView = new PhotoView(activity);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        hide();
                    }
                });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSaveMenu(url);
                        return true;
                    }
                });
                // Glide.with(activity) ties the image load to the activity's lifecycle.
                Glide.with(activity).load(url).into(photoView);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The counter for the starting page was set by hand above, and the listener is attached
        // after this call, so it only follows later swipes.
        pager.setCurrentItem(current);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + count);
            }
        });

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Added last to the content view so the viewer covers the activity's whole content area.
        content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = this;
    }

    private void showSaveMenu(final String url) {
        // A one-element array lets the entry's listener, created before the dialog exists, reach
        // the dialog and dismiss it, since BottomMenuDialog entries do not close it themselves.
        final BottomMenuDialog[] menu = new BottomMenuDialog[1];
        menu[0] = new BottomMenuDialog.Builder(activity)
                .addMenu("保存图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menu[0].dismiss();
                        ImageSaveUtils.saveImage(url);
                    }
                })
                .create();
        menu[0].show();
    }
}
