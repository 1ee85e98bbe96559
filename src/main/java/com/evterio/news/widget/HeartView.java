/*
 * Adds one ImageView per addFavor call as a child of this FrameLayout and animates it. Its picture
 * comes from the list filled by addLikeImage. Five property animators run on it together for
 * DURATION ms, and the end listener removes the view again, so children exist only while their
 * hearts are in flight. The image list and the Random are shared by every call, so addLikeImage
 * must be called first or addFavor shows nothing.
 */
package com.evterio.news.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.utils.DPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The likes of a live room: each addFavor() lets one heart rise from the bottom of this view,
 * drifting sideways and fading out, then removes it. The hearts are the pictures given with
 * addLikeImage, taken at random when there are several.
 */
public class HeartView extends FrameLayout {

    /**
     * Milliseconds of each heart's flight; a heart stays a child for about this long.
     */
    private static final int DURATION = 2000;

    /**
     * Drawable resource ids; adding the same id twice doubles its chance of being picked.
     */
    private final List<Integer> likeImages = new ArrayList<>();
    private final Random random = new Random();

    public HeartView(Context context) {
        this(context, null);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLikeImage(int resId) {
        likeImages.add(resId);
    }

    public void addFavor() {
        // Needed because random.nextInt(0) would throw IllegalArgumentException on an empty list.
        if (likeImages.isEmpty()) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(likeImages.get(random.nextInt(likeImages.size())));
        int size = DPUtils.dp2px(36);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // Negative because translationY moves up. With a 1000 px high view and a 100 px heart, the
        // rise is 900 px unless DPUtils.dp2px(120) is larger. A view not yet laid out (height 0)
        // still gets that dp2px(120) floor.
        float rise = -Math.max(getHeight() - size, DPUtils.dp2px(120));
        // nextFloat is in [0,1), so the offset lies in [-0.5, 0.5) times dp2px(60), to the left or
        // the right.
        float drift = (random.nextFloat() - 0.5f) * DPUtils.dp2px(60);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", 0f, rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0f, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the set is cancelled, so the view is removed
                // either way.
                removeView(heart);
            }
        });
        set.start();
    }
}
