/*
 * Copies each animated int into l and redraws. Once e is set the animation is cancelled, but the
 * value from that update is still applied and drawn.
 */
package app.video;

import android.animation.ValueAnimator;

import com.tencent.tmfmini.sdk.media.view.RecordButton;

public class RecordButtonPulseListener implements ValueAnimator.AnimatorUpdateListener {

    public final RecordButton button;

    public RecordButtonPulseListener(RecordButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.l = (int) animation.getAnimatedValue();
        if (button.e) animation.cancel();
        button.postInvalidate();
    }
}
