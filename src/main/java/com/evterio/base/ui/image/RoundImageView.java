package com.evterio.base.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import com.evterio.base.ui.image.roundedimageview.RoundedImageView;

/**
 * Rounded-corner ImageView for head pictures: the same view as {@link RoundedImageView} (radius
 * from the layout attribute riv_corner_radius), under the name the head layouts use.
 */
public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
