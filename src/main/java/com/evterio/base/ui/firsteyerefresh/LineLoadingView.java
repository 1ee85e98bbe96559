/*
 * Draws a loading indicator as a horizontal line along the top edge that grows outward from the
 * centre to nearly the full width and then shrinks back, over and over. One ValueAnimator sweeping
 * 0 to 360 drives it. The listener callbacks below move mStartAngle and mEndAngle, and onDraw
 * turns their difference into a half-length. Visibility changes, startLoading and detachment start
 * the animator or tear it down. Colour comes from an optional frameColor resource, whose alpha is
 * applied to the whole view.
 */
package com.evterio.base.ui.firsteyerefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evterio.base.R;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;

public class LineLoadingView extends View implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private final static String TAG = "LineLoadingView";
    private final static float DEFAULT_ANGLE = 0;
    RectF arcRectF = new RectF();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float radius;
    /**
     * These are sweep bounds in degrees, and only their difference matters: as a fraction of 360
     * it gives how far the line reaches out from its centre.
     */
    float mStartAngle;
    float mEndAngle;
    /**
     * Tracks which half of the cycle is running: true grows the line by advancing mEndAngle, false
     * shrinks it by advancing mStartAngle, and onAnimationRepeat flips it after each 0-to-360
     * pass.
     */
    boolean mIsFirstState = true;
    ValueAnimator mStartAnimator;
    private int colorRes;
    Context context;
    /**
     * Stroke width in pixels from the lineWidth attribute; 0 means unset, and onDraw then strokes
     * with 4dp.
     */
    private int lineWidth;

    public LineLoadingView(Context context) {
        super(context);
        init(context);
    }

    public LineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init chooses the paint colour from
        // colorRes.
        getAttrs(context, attrs);
        init(context);
    }

    public LineLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
        init(context);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        colorRes = a.getResourceId(R.styleable.LoadingView_frameColor, 0);
        lineWidth = (int) a.getDimension(R.styleable.LoadingView_lineWidth, 0);
        a.recycle();
    }

    private void init(Context context) {
        this.context = context;
        mStartAngle = DEFAULT_ANGLE;
        mEndAngle = 0.0f;
        // Without a frameColor resource the line falls back to white with the view at 20% alpha;
        // the one-argument constructor never reads attributes, so it always takes this branch.
        if (colorRes != 0) {
            setColorAndAlpha();
        } else {
            setAlpha(0.2f);
            paint.setColor(Color.rgb(255, 255, 255));
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The animator is created without listeners, duration or repeat; those are set each time
        // startLoading or a visibility change starts it.
        mStartAnimator = ValueAnimator.ofFloat(0, 360);

    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
        setColorAndAlpha();
    }

    /**
     * Splits the resource colour: its alpha becomes the alpha of the whole view and the paint gets
     * the opaque RGB, so a colour with alpha 0x80 draws at about 0.5 view alpha.
     */
    private void setColorAndAlpha() {
        int mColor;
        final Resources resources = this.getContext().getResources();
        mColor = resources.getColor(colorRes);
        float alpha = Color.alpha(mColor) / 255f;
        setAlpha(alpha);
        paint.setColor(Color.rgb(Color.red(mColor), Color.green(mColor), Color.blue(mColor)));
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getWidth() / 2;
        float top = getHeight() / 2;
        radius = getWidth() / 3;
        if (lineWidth == 0) {
            paint.setStrokeWidth(DensityUtil.dp2px(4));
        } else {
            paint.setStrokeWidth(lineWidth);
        }
        arcRectF.set(left - radius, top - radius, left + radius, top + radius);
        // Half the width is the reach from the centre to either edge. The drawn half-length is 2dp
        // (half of a fixed 4dp, separate from the stroke-width field) plus y, the sweep's share of
        // that reach: on a 200px view a 180-degree sweep gives y = 0.5 * 100 = 50, so the line
        // runs from 100 - 2dp - 50 to 100 + 2dp + 50 along y = 0.
        float lineLengh = getWidth() / 2f;
        float lineWidth = DensityUtil.dp2px(4);
        float y = (mEndAngle - mStartAngle) / 360f * lineLengh;
        canvas.drawLine(lineLengh - lineWidth / 2f - y, 0, lineLengh + lineWidth / 2f + y, 0, paint);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding stops the loop by setting repeat count and duration to 0. Cancel runs before the
        // listeners are removed, so this view's cancel and end callbacks still reset the sweep and
        // the phase.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (mStartAnimator != null) {
                mStartAnimator.setRepeatCount(0);
                mStartAnimator.setDuration(0);
                mStartAnimator.cancel();
                mStartAnimator.removeAllUpdateListeners();
                mStartAnimator.removeAllListeners();
            }
        } else if (mStartAnimator != null && mStartAnimator.isRunning() == false) {
            mStartAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mStartAnimator.setDuration(500);
            mStartAnimator.addListener(LineLoadingView.this);
            mStartAnimator.addUpdateListener(LineLoadingView.this);
            mStartAnimator.start();
        }
    }

    /**
     * Uses the same start sequence as onVisibilityChanged and does nothing while the animator is
     * already running.
     */
    public void startLoading() {
        if (mStartAnimator != null && mStartAnimator.isRunning() == false) {
            mStartAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mStartAnimator.setDuration(500);
            mStartAnimator.addListener(LineLoadingView.this);
            mStartAnimator.addUpdateListener(LineLoadingView.this);
            mStartAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching uses the same teardown as hiding, so a detached view keeps no running animator
        // and registers no listeners.
        if (mStartAnimator != null) {
            mStartAnimator.setRepeatCount(0);
            mStartAnimator.setDuration(0);
            mStartAnimator.cancel();
            mStartAnimator.removeAllUpdateListeners();
            mStartAnimator.removeAllListeners();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mStartAngle = DEFAULT_ANGLE;
        mEndAngle = 0.0f;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Besides zeroing the sweep, this restores the growing phase, so the next start begins
        // with an expanding line.
        mStartAngle = DEFAULT_ANGLE;
        mEndAngle = 0.0f;
        mIsFirstState = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mStartAngle = DEFAULT_ANGLE;
        mEndAngle = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Flips the phase at each pass boundary. Entering the shrink phase pins mEndAngle at 360,
        // so the line starts at full length and the climb of mStartAngle shortens it; entering the
        // grow phase starts both at 0.
        mIsFirstState = !mIsFirstState;
        if (mIsFirstState) {
            mStartAngle = DEFAULT_ANGLE;
            mEndAngle = DEFAULT_ANGLE;
        } else {
            mStartAngle = DEFAULT_ANGLE;
            mEndAngle = DEFAULT_ANGLE + 360.0f;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value, 0 to 360, drives the end while growing and the start while
        // shrinking, and a redraw is then posted; for example, a value of 90 while shrinking
        // leaves a sweep of 270, three quarters of the reach.
        float value = ((float) animation.getAnimatedValue());
        if (mIsFirstState) {
            mEndAngle = DEFAULT_ANGLE + value;
        } else {
            mStartAngle = DEFAULT_ANGLE + value;
        }
        postInvalidate();
    }
}
