package com.evterio.base.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * View lookups by id, click binding and the grey (mourning) mode.
 */
public class ViewUtils {

    private static final long SINGLE_CLICK_INTERVAL = 1000;

    /**
     * Click callback that bindSingleClick calls at most once a second.
     */
    public interface SingleOnClicklistener {
        void onClick(View v);
    }

    /**
     * Sets the visibility of the view with this id under root, if there is one.
     */
    public static void setVisibility(View root, int id, int visibility) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Binds listener to the view with this id under parent; taps within a second of the last
     * handled one are ignored.
     */
    public static void bindSingleClick(View parent, int id, final SingleOnClicklistener listener) {
        View view = parent.findViewById(id);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime < SINGLE_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = now;
                listener.onClick(v);
            }
        });
    }

    public static void bindClick(View parent, int id, View.OnClickListener listener) {
        View view = parent.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Draws view and everything in it in greyscale.
     */
    public static void setViewGray(View view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
