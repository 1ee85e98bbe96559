/*
 * Turns raw touch events into drag and fling callbacks on a GestureListener, and turns pinch
 * events from its ScaleGestureDetector into scaleBy calls. onTouchEvent follows a single active
 * pointer and starts a drag once movement passes the touch slop. It feeds a VelocityTracker while
 * dragging and reports a fling on release if the finger was fast enough. The active pointer index
 * is recomputed after every event and is read by getActiveX and getActiveY on the next one.
 */
package app.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class GestureHandler {

    /**
     * Both thresholds come from ViewConfiguration, already scaled for the screen density.
     */
    public final float minFlingVelocity;
    public final float touchSlop;

    public final ScaleGestureDetector scaleDetector;

    public VelocityTracker velocityTracker;
    public GestureListener listener;

    public boolean isDragging;

    public float lastX;
    public float lastY;

    /**
     * INVALID_POINTER_ID means no tracked finger; activePointerIndex is refreshed at the end of
     * each onTouchEvent.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public int activePointerIndex = 0;

    public GestureHandler(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            private float lastFocusX = 0;
            private float lastFocusY = 0;

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // NaN or infinite factors are dropped without reaching the listener or moving the
                // stored focus.
                if (Float.isNaN(scale) || Float.isInfinite(scale))
                    return false;

                if (scale >= 0) {
                    // The last two arguments are how far the focus moved since the previous
                    // callback: focus going from (100, 200) to (110, 195) passes 10 and -5.
                    GestureHandler.this.listener.scaleBy(scale, detector.getFocusX(), detector.getFocusY(), detector.getFocusX() - lastFocusX, detector.getFocusY() - lastFocusY);
                    lastFocusX = detector.getFocusX();
                    lastFocusY = detector.getFocusY();
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Starting from the current focus keeps the first delta of a new pinch from
                // including the jump from where the previous pinch ended.
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleGestureListener);
    }

    public final boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);

                // A fresh tracker for each gesture; UP and CANCEL recycle it.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // Until dragging starts, lastX and lastY stay at the down point, so the slop test
                // measures total distance. For example, dx 6 and dy 8 give 10, which starts a drag
                // when the slop is 8.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    // Pass the event to the listener
                    listener.onDrag(dx, dy);

                    // Once dragging, the reference point moves with each event, so onDrag receives
                    // per-move deltas rather than totals.
                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (isDragging && velocityTracker != null) {
                    lastX = getActiveX(ev);
                    lastY = getActiveY(ev);

                    velocityTracker.addMovement(ev);
                    // Passing 1000 gives velocities in pixels per second. Only the faster axis is
                    // compared with the minimum, and both signs are flipped, so a finger moving
                    // right at 1200 px/s sends an X of -1200.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();

                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling((int) -vX, (int) -vY);
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                // Reads which pointer lifted from the index bits of the action.
                int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // If the active finger lifts, the other of the first two pointers takes over.
                    // The reference point jumps to that pointer so the next move does not report a
                    // large delta.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // findPointerIndex gives -1 when the id is not in this event, in which case the accessors
        // below fall back.
        activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }

    /**
     * An out-of-range index makes getX throw, and the first pointer's coordinate is used instead.
     */
    public final float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }
}
