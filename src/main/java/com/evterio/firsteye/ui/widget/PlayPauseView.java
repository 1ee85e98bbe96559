/*
 * play() and pause() set the flag and redraw, and onDraw draws the shape that matches it. Points
 * are fractions of the current width and height, so the shape scales with the view. Taps reach any
 * OnClickListener, but the view never changes its own state; the owner calls play or pause.
 */
package com.evterio.firsteye.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The play/pause button of the audio bar: draws a triangle while paused and two bars while
 * playing.
 */
public class PlayPauseView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF333333);
        setClickable(true);
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (playing) {
            // In a 100×100 view: bars from x 25 to 42 and from 58 to 75, each from y 20 to 80.
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, paint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
        } else {
            // A new Path on each draw.
            Path path = new Path();
            // In a 100×100 view the corners are (30,20), (80,50) and (30,80), a triangle pointing
            // right.
            path.moveTo(w * 0.3f, h * 0.2f);
            path.lineTo(w * 0.8f, h * 0.5f);
            path.lineTo(w * 0.3f, h * 0.8f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
