package com.evterio.shortvideo.widget.likebutton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.evterio.shortvideo.R;

/**
 * The liked heart of a short video: {@link #start()} when the like has just been given (the heart
 * pops in), {@link #onlyShowLiked()} for one liked already.
 */
public class LikeAnimationView extends AppCompatImageView {

    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.sv_shortvideo_like_icon);
    }

    public void start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.2f, 1f));
        set.setInterpolator(new OvershootInterpolator(3f));
        set.setDuration(400);
        set.start();
    }

    public void onlyShowLiked() {
        setScaleX(1f);
        setScaleY(1f);
    }
}
