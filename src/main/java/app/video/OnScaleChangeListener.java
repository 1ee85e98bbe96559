package app.video;

/**
 * Listener for scale changes.
 */
public interface OnScaleChangeListener {
    /**
     * Callback for scale change
     */
    public void onScaleChange(float scaleFactor, float focusX, float focusY);
}
