package com.evterio.news.page.showback;

import android.content.Context;
import android.util.AttributeSet;

import com.wx.wheelview.widget.WheelView;

/**
 * The wheel of replay days in the live room's replay tab: one MyWheelData per day, shown by
 * WheelViewAdapter.
 */
public class WheelView1 extends WheelView<MyWheelData> {

    public WheelView1(Context context) {
        super(context);
    }

    public WheelView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
