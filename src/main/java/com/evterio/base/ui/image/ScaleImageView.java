/*
 * Image view whose height is always its measured width times a scale factor read from the scale
 * XML attribute, which defaults to 1.0.
 */
package com.evterio.base.ui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.evterio.base.R;

public class ScaleImageView extends AppCompatImageView {

    private float scale = 1.0f;

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.ScaleImageView,
                0, 0);

        scale = a.getFloat(R.styleable.ScaleImageView_scale, scale);
        a.recycle();
    }

    public ScaleImageView(Context context) {
        // The shorter constructors chain to the three-argument one, so the attribute is read in
        // exactly one place.
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * scale);
        setMeasuredDimension(width, height);
    }
}
