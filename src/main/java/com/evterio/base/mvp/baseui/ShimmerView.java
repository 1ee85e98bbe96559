package com.evterio.base.mvp.baseui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evterio.base.R;

/**
 * The skeleton placeholder shown while a list loads its first page: rows of a grey item layout,
 * stacked down the view, that pulse until the data is there.
 */
public class ShimmerView extends LinearLayout {

    private static final int ROW_COUNT = 8;
    private static final long PULSE_MS = 800;

    private ObjectAnimator pulse;

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param layoutRes the row layout to repeat, or -1 for the default row
     */
    public void setLayout(int layoutRes) {
        removeAllViews();
        int layout = layoutRes == -1 ? R.layout.febase_shimmer_item : layoutRes;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < ROW_COUNT; i++) {
            inflater.inflate(layout, this, true);
        }
    }

    public void showShimmer() {
        if (pulse == null) {
            pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
            pulse.setDuration(PULSE_MS);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
        }
        if (!pulse.isStarted()) {
            pulse.start();
        }
    }

    public void hideShimmer() {
        if (pulse != null) {
            pulse.cancel();
        }
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideShimmer();
    }
}
