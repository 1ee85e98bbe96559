package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports a double tap anywhere on it, while its children still get every touch
 * (a tab strip inside keeps switching tabs).
 */
public class DoubleClickFrameLayout extends FrameLayout {

    public interface ClickDouble {
        void onClickDouble();
    }

    private ClickDouble clickDouble;
    private final GestureDetector gestureDetector;

    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickDouble != null) {
                    clickDouble.onClickDouble();
                }
                return true;
            }
        });
    }

    public void setClickDouble(ClickDouble clickDouble) {
        this.clickDouble = clickDouble;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only watched here; the event goes on to the children as usual.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
