package app.video;

import android.view.MotionEvent;

/**
 * Callback for a fling gesture.
 */
public interface OnFlingListener{
    /**
     * startX and endX carry whole MotionEvents, not single coordinates.
     */
    boolean onFling(MotionEvent startX, MotionEvent endX, float velocityX, float velocityY);
}
