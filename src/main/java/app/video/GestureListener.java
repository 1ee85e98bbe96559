package app.video;

/**
 * What GestureHandler reports of a touch: a pinch (scale about the focus, with the focus's move),
 * a drag past the touch slop, and a fling (velocities in pixels per second, negated).
 */
public interface GestureListener {

    void scaleBy(float scale, float focusX, float focusY, float dx, float dy);

    void onDrag(float dx, float dy);

    void onFling(int velocityX, int velocityY);
}
