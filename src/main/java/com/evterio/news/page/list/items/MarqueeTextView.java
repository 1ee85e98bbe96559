package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * One-line title of a scroll-article row that runs once and reports the end of the run. A title
 * wider than the view scrolls left until its end shows; every run then holds still for
 * {@link #HOLD_MILLIS} before the listener hears of it, so short titles also finish a run.
 */
public class MarqueeTextView extends com.evterio.firsteye.ui.widget.MarqueeTextView {
    private static final int HOLD_MILLIS = 2000;
    /**
     * Scroll speed in dp per second.
     */
    private static final int SPEED = 30;

    private Scroller scroller;
    private OnMarqueeCompleteListener completeListener;

    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            if (completeListener != null) {
                completeListener.onMarqueeComplete();
            }
        }
    };

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
        scroller = new Scroller(context, new LinearInterpolator());
        setScroller(scroller);
    }

    /**
     * Starts a run from the beginning of the title.
     */
    public void startFor0() {
        startRun(0);
    }

    /**
     * true starts a run from where the title stands; false stops it and puts the title back at
     * its beginning.
     */
    public void startStopMarquee(boolean start) {
        if (start) {
            startRun(getScrollX());
        } else {
            removeCallbacks(completeRunnable);
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    private void startRun(int fromX) {
        removeCallbacks(completeRunnable);
        scroller.abortAnimation();
        scrollTo(fromX, 0);
        CharSequence text = getText();
        int textWidth = text == null ? 0 : (int) getPaint().measureText(text.toString());
        int viewWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int distance = Math.max(0, textWidth - viewWidth - fromX);
        float density = getResources().getDisplayMetrics().density;
        int scrollMillis = (int) (distance * 1000 / (SPEED * density));
        if (distance > 0) {
            scroller.startScroll(fromX, 0, distance, 0, scrollMillis);
            invalidate();
        }
        postDelayed(completeRunnable, scrollMillis + HOLD_MILLIS);
    }

    public void setOnMarqueeCompleteListener(OnMarqueeCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(completeRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnMarqueeCompleteListener {
        void onMarqueeComplete();
    }
}
