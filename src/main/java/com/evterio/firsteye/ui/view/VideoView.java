package com.evterio.firsteye.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform VideoView with a size set from outside: setVideoScale gives the width and height
 * it measures to (the video's aspect at the screen's width).
 */
public class VideoView extends android.widget.VideoView {

    private int scaleWidth;
    private int scaleHeight;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoScale(int width, int height) {
        scaleWidth = width;
        scaleHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scaleWidth > 0 && scaleHeight > 0) {
            setMeasuredDimension(scaleWidth, scaleHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
