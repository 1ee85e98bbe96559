package com.evterio.shortvideo.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Tells a single tap from a double tap: a second tap within {@link #DOUBLE_TAP_MS} makes a double
 * tap (and, on an {@link AddLoveView}, a heart there); a tap with no second one is reported as a
 * single tap once that time has passed.
 */
public abstract class ClickCallBack implements View.OnClickListener {

    static final long DOUBLE_TAP_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable singleTap = this::oneClick;
    private long lastTapTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastTapTime < DOUBLE_TAP_MS) {
            handler.removeCallbacks(singleTap);
            lastTapTime = 0;
            if (v instanceof AddLoveView) {
                ((AddLoveView) v).addLove();
            }
            doubleClick();
        } else {
            lastTapTime = now;
            handler.postDelayed(singleTap, DOUBLE_TAP_MS);
        }
    }

    public abstract void oneClick();

    public abstract void doubleClick();
}
