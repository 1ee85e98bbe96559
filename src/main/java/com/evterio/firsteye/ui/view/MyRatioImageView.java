/*
 * Sizes an ImageView so its height is always nine sixteenths of its measured width, whatever
 * height the layout asks for.
 */
package com.evterio.firsteye.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture of a feed row, 16:9 (its height follows its width).
 */
public class MyRatioImageView extends ImageView {

    public MyRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division rounds down: a width of 1080 gives 9720 / 16 = 607.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
    }
}
