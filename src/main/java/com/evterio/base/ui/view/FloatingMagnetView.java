package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating view the user can drag anywhere inside its parent. On release it slides to the nearer
 * side edge. The vertical range keeps the scroll top and bottom margins free. Taps still reach the
 * child views; a drag starts once the finger has moved past the touch slop.
 */
public class FloatingMagnetView extends FrameLayout {

    private static final int MOVE_TO_EDGE_DURATION = 300;

    private final int touchSlop;
    private int scrollTopMargin;
    private int scrollBottomMargin;

    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Pixels at the top of the parent the view may not be dragged into. */
    public void setScrollTopMargin(int scrollTopMargin) {
        this.scrollTopMargin = scrollTopMargin;
    }

    /** Pixels at the bottom of the parent the view may not be dragged into. */
    public void setScrollBottomMargin(int scrollBottomMargin) {
        this.scrollBottomMargin = scrollBottomMargin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The children keep the gesture until it turns into a drag.
                if (movedPastSlop(event)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && movedPastSlop(event)) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(downX + event.getRawX() - downRawX, downY + event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToEdge();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startTouch(MotionEvent event) {
        animate().cancel();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
    }

    private boolean movedPastSlop(MotionEvent event) {
        return Math.abs(event.getRawX() - downRawX) > touchSlop
                || Math.abs(event.getRawY() - downRawY) > touchSlop;
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        float maxX = parent.getWidth() - getWidth();
        float minY = scrollTopMargin;
        float maxY = parent.getHeight() - getHeight() - scrollBottomMargin;
        setX(Math.max(0, Math.min(x, maxX)));
        setY(Math.max(minY, Math.min(y, maxY)));
    }

    private void moveToEdge() {
        View parent = (View) getParent();
        float centerX = getX() + getWidth() / 2f;
        float targetX = centerX < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(MOVE_TO_EDGE_DURATION).start();
    }
}
