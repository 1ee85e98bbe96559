/*
 * Lets a vertical list pass a pull-down gesture to its parent when the list is already at its
 * first item, and otherwise keeps the parent from intercepting the drag. Only one such handoff
 * happens per gesture, tracked by canIntercept and isFirst.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RequestInceptRecyclerView extends RecyclerView {
    /**
     * Set when a handoff starts; the next DOWN lets the parent intercept and then clears it.
     */
    private boolean canIntercept = false;
    /**
     * Allows the DOWN after a handoff to release only once; reset on UP, CANCEL and ordinary
     * moves.
     */
    private boolean isFirst = true;
    /**
     * Y of the last DOWN; a MOVE with a larger Y is a downward drag, e.g. down at 200 and move to
     * 230 gives 30.
     */
    float downY = 0;
    public RequestInceptRecyclerView(@NonNull Context context) {
        super(context);
    }

    public RequestInceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestInceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // 列表在顶部且向下拖动时，交给父布局处理
                if (event.getY() - downY > 0 && ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    canIntercept = true;
                    // The move is turned into a DOWN and fed through onTouchEvent and
                    // dispatchTouchEvent. The DOWN branch then sees canIntercept and clears it.
                    // The parent is allowed to intercept, and false hands the gesture over.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    onTouchEvent(event);
                    dispatchTouchEvent(event);
                    requestDisallowInterceptTouchEvent(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else {
                    requestDisallowInterceptTouchEvent(true);
                    isFirst = true;
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isFirst = true;
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                downY = event.getY();
                if (!canIntercept) {
                    requestDisallowInterceptTouchEvent(true);
                } else if (isFirst) {
                    requestDisallowInterceptTouchEvent(false);
                    canIntercept = false;
                    isFirst = false;
                    return false;
                }
            }
            break;
            default:
                break;
        }
        return true;
    }
}
