/*
 * Reports TOUCH_SCROLL on each move while dragging. When the finger lifts, it notes scrollX and
 * posts a check 50 ms later. The check reports IDLE if the position has not changed, else FLING,
 * and then checks again after another 50 ms. setHandler must be called first: without a handler,
 * only TOUCH_SCROLL is ever reported.
 */
package com.evterio.firsteye.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that tells its listener when it is dragged, flung and stopped.
 */
public class StateHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {IDLE, TOUCH_SCROLL, FLING}

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    private Handler handler;
    private ScrollViewListener listener;
    /**
     * Written at each finger lift and at each check that still sees movement.
     */
    private int lastX = -1;

    private final Runnable checkStopped = new Runnable() {
        @Override
        public void run() {
            // Example: lifted at x 400, 520 after 50 ms gives FLING with lastX 520; 520 again at
            // the next check gives IDLE and the polling stops.
            if (getScrollX() == lastX) {
                notifyListener(ScrollType.IDLE);
            } else {
                lastX = getScrollX();
                notifyListener(ScrollType.FLING);
                handler.postDelayed(this, 50);
            }
        }
    };

    public StateHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            notifyListener(ScrollType.TOUCH_SCROLL);
            if (handler != null) {
                // Cancels a check left over from an earlier lift, so it cannot report IDLE or
                // FLING during the new drag.
                handler.removeCallbacks(checkStopped);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP && handler != null) {
            lastX = getScrollX();
            handler.postDelayed(checkStopped, 50);
        }
        // Always hands the event on, so the view's own scrolling and fling still happen.
        return super.onTouchEvent(ev);
    }

    private void notifyListener(ScrollType type) {
        if (listener != null) {
            listener.onScrollChanged(type);
        }
    }
}
