package com.evterio.news.page.list.items.listenprogram;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Carousel whose middle item is shown larger: the scale falls from {@link #MAX_SCALE} in the
 * middle to 1 one interval away. Neighbours stand 1.2 item widths apart.
 */
public class ScrollZoomLayoutManager extends CustomLayoutManager {
    private static final float MAX_SCALE = 1.3f;
    private static final float SPACING = 1.2f;

    public ScrollZoomLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    protected float setInterval() {
        int itemSize = orientation == RecyclerView.HORIZONTAL ? childWidth : childHeight;
        return itemSize * SPACING;
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        float distance = interval <= 0 ? 1 : Math.min(1, Math.abs(targetOffset) / interval);
        float scale = MAX_SCALE - (MAX_SCALE - 1) * distance;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
