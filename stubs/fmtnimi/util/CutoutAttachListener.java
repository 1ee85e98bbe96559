// Stand-in of the mini-program SDK's cutout listener (outside code not served by Maven): only the members this project calls.
package fmtnimi.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Once the window's decor view is attached, lets a window with a display cutout lay out into it
 * (short-edges mode).
 */
public class CutoutAttachListener implements View.OnAttachStateChangeListener {

    private final Window window;

    public CutoutAttachListener(Window window) {
        this.window = window;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        if (Build.VERSION.SDK_INT >= 28 && v.getRootWindowInsets() != null
                && v.getRootWindowInsets().getDisplayCutout() != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
