// Stand-in of the WheelView library (com.wx.wheelview, not served by Maven): only the members this project calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view of one wheel entry; subclasses fill it with their own layout.
 */
public class WheelItem extends FrameLayout {

    public WheelItem(Context context) {
        super(context);
    }

    public WheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
