/*
 * Reads a corner radius from the riv_corner_radius layout attribute once at construction. On each
 * draw it clips the canvas to a rounded rectangle covering the whole view, then draws as a normal
 * ImageView. The path and rectangle are reused across draws.
 */
package com.evterio.base.ui.image.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evterio.base.R;

/**
 * ImageView whose picture is clipped to rounded corners; the radius is the layout attribute
 * riv_corner_radius (0, the default, leaves the corners square).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // getDimension returns pixels already converted from the layout's unit, and a missing
        // attribute yields 0.
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no radius, drawing skips the clip entirely.
        if (cornerRadius > 0) {
            // Bounds follow the current size on every draw, so a resized view still has its
            // corners at the edges.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
