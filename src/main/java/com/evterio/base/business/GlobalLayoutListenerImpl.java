package com.evterio.base.business;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Soft keyboard watcher: on every layout it compares the visible window frame with the root
 * view's height. A gap above a quarter of that height is taken as the keyboard. showSoftInput(gap
 * in px) is called when it appears or changes height, hideSoftInput() when it goes.
 */
public abstract class GlobalLayoutListenerImpl implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    /**
     * Keyboard height last reported, 0 when hidden; -1 until the first layout, so the first state
     * is always reported.
     */
    private int lastHeightDifference = -1;

    public GlobalLayoutListenerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getRootView().getHeight();
        int heightDifference = screenHeight - rect.bottom;
        if (heightDifference > screenHeight / 4) {
            if (heightDifference != lastHeightDifference) {
                lastHeightDifference = heightDifference;
                showSoftInput(heightDifference);
            }
        } else if (lastHeightDifference != 0) {
            lastHeightDifference = 0;
            hideSoftInput();
        }
    }

    protected abstract void showSoftInput(int heightDifference);

    protected abstract void hideSoftInput();
}
