/*
 * A text view that always reports itself as focused, so a marquee text setting keeps scrolling
 * even when the view lacks real focus.
 */
package com.evterio.firsteye.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {


    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //要想真正实现跑马灯效果必须要让跑马灯永远保持focus状态  这里我们return true
    @Override
    public boolean isFocused() {
        return true;
    }
}
