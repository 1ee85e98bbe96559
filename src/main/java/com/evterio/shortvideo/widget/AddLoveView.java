/*
 * Remembers where each touch goes down. When addLove is called, it adds a heart image at that
 * point, grows, lifts and fades it together over 700 ms, and removes it at the end.
 */
package com.evterio.shortvideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evterio.shortvideo.R;

/**
 * The tap area over a short video. Taps go to its {@link ClickCallBack}; on a double tap a heart
 * grows and fades where the finger was.
 */
public class AddLoveView extends RelativeLayout {

    private float lastX;
    private float lastY;

    public AddLoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the point, so the heart marks where the latest touch began even
        // if the finger then moved. The event still goes on through super, so children and click
        // handling are unaffected.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A heart at the last touch point.
     */
    void addLove() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.sv_shortvideo_love);
        int size = getResources().getDimensionPixelSize(R.dimen.sv_love_size);
        LayoutParams params = new LayoutParams(size, size);
        // The heart is centred on the touch horizontally, with its bottom edge at the touch. With
        // size 100 px and a touch at (300, 500), leftMargin is 250 and topMargin is 400.
        params.leftMargin = (int) lastX - size / 2;
        params.topMargin = (int) lastY - size;
        addView(heart, params);
        AnimatorSet set = new AnimatorSet();
        // Over the run the heart scales from 1 to 1.6, rises by one heart size and fades from
        // opaque to invisible.
        set.playTogether(ObjectAnimator.ofFloat(heart, "scaleX", 1f, 1.6f),
                ObjectAnimator.ofFloat(heart, "scaleY", 1f, 1.6f),
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -size),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(700);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps repeated double taps from leaving spent
                // hearts in the layout.
                removeView(heart);
            }
        });
        set.start();
    }
}
