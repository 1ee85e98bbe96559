/*
 * Scales pages down as they leave the centre of a ViewPager: the centred page is drawn at full
 * size, a page one position away at 0.85 of it, and pages in between scale linearly. Pages at or
 * beyond one position are set to 0.85 and MIN_ALPHA.
 */
package com.evterio.news.widget.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述：照片墙转换类
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    /**
     * 两边视图scale
     */
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1.0f;
    /**
     * Alpha at one position or more away; with the default 1.0 no page ever fades.
     */
    private float MIN_ALPHA = 1.0f;

    public ZoomPageTransformer() {
    }

    public ZoomPageTransformer(float value){
        MIN_ALPHA = value;
    }

    @Override
    public void transformPage(View view, float position) {
        // -1 最左边
        if(position < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else if (position < 1) {
            // [-1,1]
            float scaleFactor = (1.0f - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            if(position > 0) {
                view.setTranslationX(-scaleFactor);
            } else if(position < 0) {
                view.setTranslationX(scaleFactor);
            }
            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);
            // Alpha runs from MIN_ALPHA at ±1 to 1 at 0, e.g. with 0.4 and position 0.5: 0.4 + 0.6
            // * 0.5 = 0.7.
            view.setAlpha(MIN_ALPHA + (1.0f - MIN_ALPHA) * (1.0f - Math.abs(position)));
        } else {// 1
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
