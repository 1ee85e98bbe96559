/*
 * Lays out labels as fixed-width MasterView cells in a horizontally scrolling row with no
 * scrollbar. setModuleData rebuilds the row from scratch on each call, so it can be called again
 * with new data; a null list leaves the row empty.
 */
package com.evterio.seedingmaster.page.list;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.page.allmaster.MasterView;

import java.util.List;

/**
 * A scrolling strip of the anchor circle's labels (type-0 rows of the list).
 */
public class SeedingMasterHoriPicsView extends LinearLayout {
    private final LinearLayout strip;

    public SeedingMasterHoriPicsView(Context context) {
        super(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(HORIZONTAL);
        scroll.addView(strip);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setModuleData(List<LabelModel> labels) {
        strip.removeAllViews();
        if (labels == null) {
            return;
        }
        // Each cell is 100dp wide, so the row scrolls once the labels exceed the screen width.
        for (LabelModel label : labels) {
            MasterView view = new MasterView(getContext());
            view.setData(label);
            strip.addView(view, new LayoutParams(DPUtils.dp2px(100), LayoutParams.WRAP_CONTENT));
        }
    }
}
