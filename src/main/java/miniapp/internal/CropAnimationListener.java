/*
 * Copies four animated float values into the crop view's rectangle on every animation frame, then
 * redraws the view.
 */
package miniapp.internal;

import android.animation.ValueAnimator;

import com.tencent.tmfmini.sdk.ui.CropImageView;

public class CropAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final CropImageView cropView;

    public CropAnimationListener(CropImageView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must carry Float-valued properties named left, top, right and bottom, or
        // these casts fail.
        this.cropView.cropRect.set(((Float)animation.getAnimatedValue("left")).floatValue(), ((Float)animation.getAnimatedValue("top")).floatValue(), ((Float)animation.getAnimatedValue("right")).floatValue(), ((Float)animation.getAnimatedValue("bottom")).floatValue());
        this.cropView.invalidate();
    }
}
